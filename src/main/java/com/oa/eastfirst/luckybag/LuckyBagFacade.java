/*
 * Exposes the lucky bag prompt through one object. Construction plugs a LuckyBagHelper, as the
 * data source, into a LuckyBagPromptPresenter, and showPrompt passes each call straight to that
 * presenter.
 */
package com.oa.eastfirst.luckybag;

import com.oa.eastfirst.luckybag.contract.LuckyBagPromptView;
import com.oa.eastfirst.luckybag.contract.LuckyBagPrompter;
import com.oa.eastfirst.luckybag.impl.LuckyBagPromptPresenter;

public class LuckyBagFacade implements LuckyBagPrompter {
    private LuckyBagPrompter delegate;
    private LuckyBagHelper helper;

    public LuckyBagFacade() {
        helper = new LuckyBagHelper();
        delegate = new LuckyBagPromptPresenter(helper);
    }

    @Override
    public void showPrompt(LuckyBagPromptView view) {
        delegate.showPrompt(view);
    }
}
