/*
 * Three states of a panel animation: moving in, moving out, or idle. PanelAnimationListener sets
 * None when an animation ends.
 */
package com.app.ui;

enum AnimationState
{
    AnimatingIn,
    AnimatingOut,
    None
}
