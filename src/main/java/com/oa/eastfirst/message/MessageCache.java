/*
 * Keeps an in-memory copy of the stored messages, as a list, a map by id and a count of unread
 * ones, on top of MessageDao. reload replaces all three from the database. The save and remove
 * helpers only write to MessageDao, so subclasses call reload after writing to bring the cache
 * back in line with the stored rows.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.database.MessageDao;
import com.oa.eastfirst.message.entity.MessageComparator;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MessageCache {
   protected Context context;
   protected List<MessageInfo> messages;
   protected Map<String, MessageInfo> messageMap;
   protected int unreadCount = 0;

   MessageCache(Context context) {
      this.context = context;
      this.reload();
   }

   /**
    * Example: one read message, one unread message and one unread but selected message give an
    * unreadCount of 1. An empty or null query leaves the count at 0 and the map empty.
    */
   protected void reload() {
      this.unreadCount = 0;
      this.loadMessages();
      this.messageMap = new HashMap();
      if(this.messages != null && this.messages.size() > 0) {
         Iterator iterator = this.messages.iterator();

         while(iterator.hasNext()) {
            MessageInfo info = (MessageInfo)iterator.next();
            String id = info.getId();
            this.messageMap.put(id, info);
            boolean readed = info.isReaded();
            boolean selected = info.isSelected();
            // selected messages are not counted as unread
            if(!readed && !selected) {
               ++this.unreadCount;
            }
         }
      }

   }

   /**
    * Swaps in a changed message that has the same id as a cached one. It subtracts one if the
    * cached entry was unread and adds one if the new message is unread, so a read-to-read change
    * leaves the count alone. The map entry and the list position, found by indexOf through the
    * message's equals, must already exist.
    */
   protected void update(MessageInfo info) {
      if(!((MessageInfo)this.messageMap.get(info.getId())).isReaded()) {
         --this.unreadCount;
      }

      this.messageMap.remove(info.getId());
      int index = this.messages.indexOf(info);
      this.messageMap.put(info.getId(), info);
      this.messages.set(index, info);
      if(!info.isReaded()) {
         ++this.unreadCount;
      }

   }

   protected void sortMessages() {
      if(this.messages != null && this.messages.size() > 0) {
         Collections.sort(this.messages, new MessageComparator());
      }

   }

   protected void notifyChange(int code) {
      NotifyCenter.getInstance().notifyCode(code);
   }

   protected void loadMessages() {
      this.messages = null;
      this.messages = MessageDao.getInstance(this.context).queryMessages();
   }

   /**
    * Writes the given message back through updateMessage. It deletes nothing from the cache, which
    * changes only on reload; removeMessages does the same for a list.
    */
   protected void removeMessage(MessageInfo info) {
      MessageDao.getInstance(this.context).updateMessage(info);
   }

   protected void removeMessages(List<MessageInfo> list) {
      MessageDao.getInstance(this.context).updateMessages(list);
   }

   protected void saveMessage(MessageInfo info) {
      MessageDao.getInstance(this.context).insertMessage(info);
   }

   protected void saveMessages(List<MessageInfo> list) {
      MessageDao.getInstance(this.context).insertMessages(list);
   }
}
