/*
 * A fetched lucky bag state, reduced to whether the bag is active.
 */
package com.oa.eastfirst.luckybag.contract;

public interface BagStatus {
    boolean isActive();
}
