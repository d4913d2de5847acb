/*
 * Builds MessageInfo objects by reflection from a simple class name in the message entity package
 * and fills in their fields. createByType needs an accessible no-argument constructor.
 * createMessage passes a null click listener to bindEvent, leaving each subclass's override to
 * decide what gets bound.
 */
package com.oa.eastfirst.message;

import com.oa.eastfirst.message.entity.MessageInfo;

public class MessageInfoFactory {
   public static MessageInfo createByType(String type) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
      return (MessageInfo)Class.forName("com.oa.eastfirst.message.entity." + type).newInstance();
   }

   public static MessageInfo createMessage(String id, int category, String msgType, String title, String summary, boolean readed, String createDate, String readDate, String url) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
      MessageInfo info = createByType(msgType);
      info.setId(id);
      info.setCategory(category);
      info.setMsgType(msgType);
      info.setTitle(title);
      info.setSummary(summary);
      info.setReaded(readed);
      info.setCreateDate(createDate);
      info.setReadDate(readDate);
      info.setUrl(url);
      MessageClickListener listener = null;
      info.bindEvent(listener);
      return info;
   }
}
