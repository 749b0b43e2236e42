package org.cocos2dx.javascript;

/**
 * Ordinals are the codes passed to onVideoResult; reordering changes their meaning.
 */
public enum VideoErrorCode {
    kOk,                    // 0表示正常结束
    kLoadFail,              //1表示加载失败
    kQuitHalf,              //2表示中断
    kVideoIsPlaying,        //3表示视频播放中
    kVideoPlayError,        //4表示视频播放错误
    kPermissionError,       //5 表示权限错误
    kParamError,            //6 表示输入参数错误
    kUnknow,                //7 表示未知错误
}
