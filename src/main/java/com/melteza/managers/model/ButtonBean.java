/*
 * Response holder of a code, a message and a ButtonContent list; each entry describes one activity
 * by id, title, type, start and end times, image path, status, OS type and click link.
 */
package com.melteza.managers.model;

import java.util.List;

public class ButtonBean {
    public String code;
    public String msg;
    public List<ButtonContent> content;

    public static class ButtonContent {
        public int activityId;
        public String activityTitle;
        public String activityType;
        public String startTime;
        public String endTime;
        public String imgPath;
        public int status;
        public String osType;
        public String clickUrl;
        public String param3;
    }
}
