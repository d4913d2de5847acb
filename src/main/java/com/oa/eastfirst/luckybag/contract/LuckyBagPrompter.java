package com.oa.eastfirst.luckybag.contract;

/**
 * Controls behaviors related to displaying the lucky bag icon.
 */
public interface LuckyBagPrompter {
    /**
     *
     * @param view the view that the prompter will interact with
     */
    void showPrompt(LuckyBagPromptView view);
}
