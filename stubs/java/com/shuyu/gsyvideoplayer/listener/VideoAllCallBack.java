/*
 * Stand-in for GSYVideoPlayer (not served; a video renderer): the player's event listener. The stand-in
 * plays nothing, so it has no events to report.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
