package com.oa.eastfirst.luckybag.contract;

/**
 * A view to be manipulated by the prompter by showing the lucky bag icon.
 */
public interface LuckyBagPromptView {
    /**
     * Shows the lucky bag icon.
     */
    void displeyLucklyBagPrompt();
}
