package com.teltavik.dom.model;

import java.util.List;

/** The task centre (/task/center): today's sign-in, the sign-in calendar and the task groups. */
public class TaskCenter {
    public Sign_info sign_info;
    public List<Sign_calendar> sign_calendar;
    public List<TaskCenter2> task_menu;
    public String share_menu;
    public String share_url;

    /** sign_status 1: signed in today. */
    public static class Sign_info {
        public int sign_status;
        public String tomorrow_award;
        public String silverRemain;
        public String title;
    }

    public static class Sign_calendar {
        public String days;
        public int sign_status;
        public int icon_type;
        public String award;
    }

    /** A group of tasks. */
    public static class TaskCenter2 {
        public String task_title;
        public String sub_title;
        public List<Taskcenter> task_list;

        /** A task (task_state 1: done); a tap leads where its skip fields say. */
        public static class Taskcenter extends ActionSkipModel {
            public String task_label;
            public String task_award;
            public String task_desc;
            public int task_state;
        }
    }
}
