package com.oa.eastfirst.message.entity;

import android.content.Context;

import com.oa.eastfirst.message.MessageClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A message of the message box. msgType is the simple name of the subclass, which
 * MessageInfoFactory loads by that name. A selected message is one marked for removal.
 */
public abstract class MessageInfo {
   private String id;
   private int category;
   private String msgType;
   private String title;
   private String summary;
   private boolean readed;
   private String createDate;
   private String readDate;
   private String url;
   private boolean selected;
   protected MessageClickListener listener;

   public MessageInfo() {
   }

   public MessageInfo(String id, int category, String msgType, String title, String summary, boolean readed, String createDate, String readDate, String url) {
      this.id = id;
      this.category = category;
      this.msgType = msgType;
      this.title = title;
      this.summary = summary;
      this.readed = readed;
      this.createDate = createDate;
      this.readDate = readDate;
      this.url = url;
   }

   /** Formats a time in milliseconds as the message dates are stored, e.g. "2016-08-01 09:30:00". */
   public static String formatTime(long time) {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
   }

   /** Sets what a tap on this message does. */
   public void bindEvent(MessageClickListener listener) {
      this.listener = listener;
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public int getCategory() {
      return category;
   }

   public void setCategory(int category) {
      this.category = category;
   }

   public String getMsgType() {
      return msgType;
   }

   public void setMsgType(String msgType) {
      this.msgType = msgType;
   }

   public String getTitle() {
      return title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getSummary() {
      return summary;
   }

   public void setSummary(String summary) {
      this.summary = summary;
   }

   public boolean isReaded() {
      return readed;
   }

   public void setReaded(boolean readed) {
      this.readed = readed;
   }

   public String getCreateDate() {
      return createDate;
   }

   public void setCreateDate(String createDate) {
      this.createDate = createDate;
   }

   public String getReadDate() {
      return readDate;
   }

   public void setReadDate(String readDate) {
      this.readDate = readDate;
   }

   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public boolean isSelected() {
      return selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   /** Does what a tap on this message does; false when it has nothing to do. */
   public boolean onClick(Context context) {
      return listener != null && listener.onClick(context);
   }

   /** Two messages are the same message when their ids match. */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof MessageInfo)) {
         return false;
      }
      String other = ((MessageInfo) o).id;
      return id == null ? other == null : id.equals(other);
   }

   @Override
   public int hashCode() {
      return id == null ? 0 : id.hashCode();
   }
}
