package com.qweather.sdk.bean.indices;

import java.util.List;

/* Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry): its weather server can't be had; view/QWeather computes the answers. */
public class IndicesBean {
    private List<DailyBean> dailyList;

    public List<DailyBean> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<DailyBean> dailyList) {
        this.dailyList = dailyList;
    }

    /** One life index of the day: its name (e.g. 运动指数), level (category) and advice (text). */
    public static class DailyBean {
        private String name;
        private String category;
        private String text;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
