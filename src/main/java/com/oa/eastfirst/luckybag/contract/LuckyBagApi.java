/*
 * Data operations the prompt presenter relies on: the status query, the opened checks, the login
 * state and marking bags opened.
 */
package com.oa.eastfirst.luckybag.contract;

public interface LuckyBagApi {

    void queryStatus(ResponseListener<BagStatus> listener);

    boolean hasLuckyBag();

    boolean isLoggedIn();


    void markOutOpened();

    void markInnerOpened();
}
