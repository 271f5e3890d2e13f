package com.raldator.landmark_recognize.bean;

import java.io.Serializable;

/**
 * 识别结果中的地标，即接口返回的 result 对象
 */
public class LandmarkInfo implements Serializable {
    private String landmark;

    public String getLandmark() {
        return landmark;
    }
}
