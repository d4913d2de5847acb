package com.oa.eastfirst.message.entity;

import java.util.Comparator;

/**
 * Orders messages newest first by their create date ("yyyy-MM-dd HH:mm:ss" sorts as text).
 */
public class MessageComparator implements Comparator<MessageInfo> {
   @Override
   public int compare(MessageInfo left, MessageInfo right) {
      String leftDate = left.getCreateDate() == null ? "" : left.getCreateDate();
      String rightDate = right.getCreateDate() == null ? "" : right.getCreateDate();
      return rightDate.compareTo(leftDate);
   }
}
