/*
 * Timer callback: one call per update carrying a long value, and one when the timer finishes.
 */
package com.syvinor.android.utility;

public interface TimerListener {
    void OnUpdateTimerEverySec(long sec);

    void OnFinishTimerEverySec();
}
