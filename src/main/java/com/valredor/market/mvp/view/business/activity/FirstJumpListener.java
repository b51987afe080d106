/*
 * Hook an activity implements to react once to the long first scroll.
 */
package com.valredor.market.mvp.view.business.activity;

interface FirstJumpListener {
    void onFirstJump();
}
