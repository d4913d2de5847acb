package com.oa.eastfirst.message.entity;

/**
 * The bonus-exchange reminder (category 1) that BonusMessageRequest adds when the server's
 * exchange limit changes. MessageInfoFactory.createByType instantiates it by this class name.
 */
public class BonusMessageInfo extends MessageInfo {
   public BonusMessageInfo() {
   }
}
