/*
 * Decides whether to show the lucky bag icon. Nothing happens once a bag is recorded as opened. A
 * guest sees the icon at once, while a logged-in user sees it only when the server reports the bag
 * active. Whenever showPrompt shows the icon, it stores the outer flag so later calls skip it.
 */
package com.oa.eastfirst.luckybag.impl;

import com.oa.eastfirst.luckybag.contract.BagStatus;
import com.oa.eastfirst.luckybag.contract.LuckyBagApi;
import com.oa.eastfirst.luckybag.contract.LuckyBagPromptView;
import com.oa.eastfirst.luckybag.contract.LuckyBagPrompter;
import com.oa.eastfirst.luckybag.contract.ResponseListener;

public class LuckyBagPromptPresenter implements LuckyBagPrompter {


    private LuckyBagApi api;

    public LuckyBagPromptPresenter(LuckyBagApi api) {
        this.api = api;
    }

    @Override
    public void showPrompt(LuckyBagPromptView view) {
        if (!api.hasLuckyBag()) {
            if (api.isLoggedIn()) {
                // Mode 1 makes the handler store the outer flag after it shows the icon.
                ResponseHandler handler = new ResponseHandler(1, view);
                api.queryStatus(handler);
            } else {
                view.displeyLucklyBagPrompt();
                // The flag is stored after the icon is shown, so the next showPrompt stops at the
                // hasLuckyBag check.
                api.markOutOpened();
            }
        }
    }

    class ResponseHandler implements ResponseListener {
        @Override
        public void onResponse(Object o) {
            handleStatus((BagStatus) o);
        }

        LuckyBagPromptView prompt;
        int mode;

        public ResponseHandler(int mode, LuckyBagPromptView prompt) {

            this.prompt = prompt;
            this.mode = mode;
        }

        public void handleStatus(BagStatus status) {
            if (status.isActive()) {
                prompt.displeyLucklyBagPrompt();
                // Mode 0 stores the inner flag and mode 1 the outer flag; any other mode shows the
                // icon without storing anything.
                if (mode == 0) {
                    api.markInnerOpened();
                } else if (mode == 1) {
                    api.markOutOpened();
                }
            }
        }
    }




}
