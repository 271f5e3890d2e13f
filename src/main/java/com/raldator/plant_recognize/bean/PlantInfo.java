package com.raldator.plant_recognize.bean;

import java.io.Serializable;

/**
 * 识别出的一种植物; the field names are the recognition reply's keys, which Gson fills.
 */
public class PlantInfo implements Serializable {
    private String name;
    private double score;
    private BaikeInfo baike_info;

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }

    public BaikeInfo getBaike_info() {
        return baike_info;
    }

    /**
     * 百科信息, only on the first entries of a reply.
     */
    public static class BaikeInfo implements Serializable {
        private String baike_url;
        private String image_url;
        private String description;

        public String getBaike_url() {
            return baike_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getDescription() {
            return description;
        }
    }
}
