/*
 * Callbacks the next-level dialog invokes for its two buttons.
 */
package com.pelrivex.mathpuzzle;

public interface LevelDialogListener {
void onNextLevel();
void onMainMenu();
}
