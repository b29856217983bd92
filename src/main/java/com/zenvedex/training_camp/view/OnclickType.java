/*
 * Callback with one action for an audio click and one for a video click.
 */
package com.zenvedex.training_camp.view;

public interface OnclickType {
    void audioClick();
    void videoClick();
}
