package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.IndicesType;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.indices.IndicesBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import standin.places.Cities;
import standin.places.Cities.City;

/*
 * Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry; its weather server
 * can't be had). The answers are computed, not fetched: the location (a LocationID of
 * standin/cities.csv or "longitude,latitude", matched to the nearest city) gives the city's monthly
 * climate, and the date and hour pick the day's weather around it (a seeded draw per city and day),
 * so another city or day gives other values. An unknown location answers through onError.
 */
public final class QWeather {
    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean bean);
    }

    public interface OnResultWeatherHourlyListener {
        void onError(Throwable e);

        void onSuccess(WeatherHourlyBean bean);
    }

    public interface OnResultWeatherDailyListener {
        void onError(Throwable e);

        void onSuccess(WeatherDailyBean bean);
    }

    public interface OnResultAirNowListener {
        void onError(Throwable e);

        void onSuccess(AirNowBean bean);
    }

    public interface OnResultIndicesListener {
        void onError(Throwable e);

        void onSuccess(IndicesBean bean);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Every time is given in this zone, with a +08:00 offset, whatever the city; the SDK gives
     * times at the location's own offset.
     */
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmXXX");
    private static final String[] WIND_DIRS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    private QWeather() {
    }

    /**
     * Context, lang and unit are ignored: the weather text is always Chinese and the temperature
     * always Celsius, whereas the SDK answers in the language and units asked for.
     */
    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit,
                                     OnResultWeatherNowListener listener) {
        answer(location, listener::onError, city -> {
            ZonedDateTime now = ZonedDateTime.now(ZONE);
            Day day = new Day(city, now.toLocalDate());
            WeatherNowBean.NowBaseBean bean = new WeatherNowBean.NowBaseBean();
            bean.setObsTime(now.truncatedTo(ChronoUnit.MINUTES).format(TIME));
            bean.setTemp(String.valueOf(Math.round(day.tempAt(now.getHour() + now.getMinute() / 60.0))));
            bean.setText(day.textAt(now.getHour()));
            bean.setIcon(day.icon());
            bean.setWindDir(day.windDir);
            bean.setWindScale(String.valueOf(day.windScale));
            bean.setHumidity(String.valueOf(day.humidity));
            WeatherNowBean result = new WeatherNowBean();
            result.setNow(bean);
            listener.onSuccess(result);
        });
    }

    /** The 24 hours after the current one. */
    public static void getWeather24Hourly(Context context, String location, OnResultWeatherHourlyListener listener) {
        answer(location, listener::onError, city -> {
            ZonedDateTime hour = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.HOURS);
            List<WeatherHourlyBean.HourlyBean> hours = new ArrayList<>();
            for (int i = 1; i <= 24; i++) {
                ZonedDateTime t = hour.plusHours(i);
                Day day = new Day(city, t.toLocalDate());
                WeatherHourlyBean.HourlyBean bean = new WeatherHourlyBean.HourlyBean();
                bean.setFxTime(t.format(TIME));
                bean.setTemp(String.valueOf(Math.round(day.tempAt(t.getHour()))));
                bean.setText(day.textAt(t.getHour()));
                bean.setWindScale(String.valueOf(day.windScale));
                hours.add(bean);
            }
            WeatherHourlyBean result = new WeatherHourlyBean();
            result.setHourly(hours);
            listener.onSuccess(result);
        });
    }

    /** Seven days from today. */
    public static void getWeather7D(Context context, String location, OnResultWeatherDailyListener listener) {
        answer(location, listener::onError, city -> {
            LocalDate today = LocalDate.now(ZONE);
            List<WeatherDailyBean.DailyBean> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Day day = new Day(city, today.plusDays(i));
                WeatherDailyBean.DailyBean bean = new WeatherDailyBean.DailyBean();
                bean.setFxDate(day.date.toString());
                bean.setTempMax(String.valueOf(day.max));
                bean.setTempMin(String.valueOf(day.min));
                bean.setTextDay(day.text);
                days.add(bean);
            }
            WeatherDailyBean result = new WeatherDailyBean();
            result.setDaily(days);
            listener.onSuccess(result);
        });
    }

    /**
     * Only the AQI, the category and six pollutant values are set, so the level and primary
     * pollutant that the SDK also gives are never filled. Lang is ignored, so the category is
     * always Chinese.
     */
    public static void getAirNow(Context context, String location, Lang lang, OnResultAirNowListener listener) {
        answer(location, listener::onError, city -> {
            ZonedDateTime now = ZonedDateTime.now(ZONE);
            Air air = new Air(new Day(city, now.toLocalDate()), now.getHour());
            AirNowBean.NowBean bean = new AirNowBean.NowBean();
            bean.setAqi(String.valueOf(air.aqi));
            bean.setCategory(air.category());
            bean.setPm2p5(String.valueOf(Math.round(air.pm25)));
            bean.setPm10(String.valueOf(Math.round(air.pm10)));
            bean.setNo2(String.valueOf(Math.round(air.no2)));
            bean.setSo2(String.valueOf(Math.round(air.so2)));
            bean.setCo(String.format(java.util.Locale.ROOT, "%.1f", air.co));
            bean.setO3(String.valueOf(Math.round(air.o3)));
            AirNowBean result = new AirNowBean();
            result.setNow(bean);
            listener.onSuccess(result);
        });
    }

    /** Today's life indices of the types asked for, in their order, from today's weather. */
    public static void getIndices1D(Context context, String location, Lang lang, List<IndicesType> types,
                                    OnResultIndicesListener listener) {
        answer(location, listener::onError, city -> {
            ZonedDateTime now = ZonedDateTime.now(ZONE);
            Day day = new Day(city, now.toLocalDate());
            Air air = new Air(day, 12);
            List<IndicesBean.DailyBean> list = new ArrayList<>();
            for (IndicesType type : types) list.add(index(type, day, air));
            IndicesBean result = new IndicesBean();
            result.setDailyList(list);
            listener.onSuccess(result);
        });
    }

    private static final ArrayDeque<Runnable> PENDING = new ArrayDeque<>();
    private static final Runnable ANSWER_NEXT = QWeather::answerNext;

    /**
     * Answers a request about a location (onError for a location it doesn't know). Requests are
     * answered one at a time on the main thread, each on its own turn of the looper: what a page
     * posts while handling one answer runs before the next answer, as with a network's answers.
     */
    private static void answer(String location, Consumer<Throwable> error, Consumer<City> found) {
        City city = Cities.locate(location);
        answer(() -> {
            if (city == null) error.accept(new Throwable("404 location not found: " + location));
            else found.accept(city);
        });
    }

    private static synchronized void answer(Runnable r) {
        PENDING.add(r);
        if (!MAIN.hasCallbacks(ANSWER_NEXT)) MAIN.post(ANSWER_NEXT);
    }

    private static void answerNext() {
        Runnable next;
        synchronized (QWeather.class) {
            next = PENDING.poll();
        }
        try {
            if (next != null) next.run();
        } finally {
            synchronized (QWeather.class) {
                if (!PENDING.isEmpty() && !MAIN.hasCallbacks(ANSWER_NEXT)) MAIN.post(ANSWER_NEXT);
            }
        }
    }

    /** A draw in [0, 1) that is the same for a city, a day and a purpose. */
    private static double draw(City city, long day, int purpose) {
        return new Random(city.id.hashCode() * 1_000_003L + day * 7919L + purpose).nextDouble();
    }

    /** One day of weather in a city, drawn around the city's climate of that time of year. */
    private static final class Day {
        final City city;
        final LocalDate date;
        final double mean;
        final boolean rain;
        final double cloud;
        final int max;
        final int min;
        final String text;
        final int windScale;
        final String windDir;
        final int humidity;

        Day(City city, LocalDate date) {
            this.city = city;
            this.date = date;
            long d = date.toEpochDay();
            int month = date.getMonthValue();
            int length = date.lengthOfMonth();
            // the monthly means stand at mid-month; days between are interpolated
            double f = (date.getDayOfMonth() - 15.5) / length;
            int other = f >= 0 ? month % 12 + 1 : (month + 10) % 12 + 1;
            double base = city.temp(month) + Math.abs(f) * (city.temp(other) - city.temp(month));
            double anomaly = 6 * (0.6 * (draw(city, d, 1) - 0.5) + 0.4 * (draw(city, d - 1, 1) - 0.5));
            mean = base + anomaly;
            double rainChance = city.rainDays(month) / length;
            rain = draw(city, d, 2) < rainChance;
            cloud = draw(city, d, 3);
            double range = city.range * (rain ? 0.5 : cloud > 0.7 ? 0.75 : 1.0);
            max = (int) Math.round(mean + range / 2);
            min = (int) Math.round(mean - range / 2);
            double strength = draw(city, d, 4);
            if (rain && max <= 2) {
                text = strength < 0.6 ? "小雪" : strength < 0.9 ? "中雪" : "大雪";
            } else if (rain && mean >= 22 && draw(city, d, 5) < 0.35) {
                text = "雷阵雨";
            } else if (rain) {
                text = strength < 0.55 ? "小雨" : strength < 0.85 ? "中雨" : "大雨";
            } else {
                text = cloud < 0.45 ? "晴" : cloud < 0.8 ? "多云" : "阴";
            }
            windScale = 1 + (int) (draw(city, d, 6) * 3) + (rain ? 1 : 0);
            windDir = WIND_DIRS[(int) (draw(city, d, 7) * WIND_DIRS.length)];
            humidity = (int) Math.min(98, Math.round(30 + 70 * rainChance + (rain ? 25 : 0) + 10 * cloud));
        }

        /** Temperature at an hour of the day: lowest before dawn, highest at two in the afternoon. */
        double tempAt(double hour) {
            return min + (max - min) * (0.5 + 0.5 * Math.cos(2 * Math.PI * (hour - 14) / 24));
        }

        /** On a day of rain or snow some hours are only overcast. */
        String textAt(int hour) {
            if (!rain) return text;
            return draw(city, date.toEpochDay() * 24 + hour, 8) < 0.6 ? text : "阴";
        }

        String icon() {
            return text.equals("晴") ? "100" : text.equals("多云") ? "101" : text.equals("阴") ? "104"
                    : text.equals("雷阵雨") ? "302" : text.contains("雪") ? "400" : "305";
        }
    }

    /** The air of a day and hour: PM2.5 from the city's yearly mean, the season and the weather. */
    private static final class Air {
        final double pm25;
        final double pm10;
        final double no2;
        final double so2;
        final double co;
        final double o3;
        final int aqi;

        Air(Day day, int hour) {
            long d = day.date.toEpochDay();
            double season = 1 + 0.45 * Math.cos(2 * Math.PI * (day.date.getMonthValue() - 1) / 12);
            double weather = (day.rain ? 0.6 : 1) * (day.windScale >= 4 ? 0.75 : 1);
            double rush = 1 + 0.15 * Math.cos(2 * Math.PI * (hour - 8) / 12);
            pm25 = day.city.pm25 * season * weather * rush * (0.6 + 0.8 * draw(day.city, d, 9));
            pm10 = pm25 * (1.5 + 0.4 * draw(day.city, d, 10));
            no2 = 12 + 0.5 * pm25;
            so2 = 4 + 0.12 * pm25;
            co = 0.3 + 0.01 * pm25;
            o3 = Math.max(10, 25 + 3 * day.max * (day.cloud < 0.45 && !day.rain ? 1.2 : 0.8));
            aqi = (int) Math.ceil(Math.max(iaqi(Math.round(pm25), PM25), iaqi(Math.round(pm10), PM10)));
        }

        private static final double[] PM25 = {0, 35, 75, 115, 150, 250, 350, 500};
        private static final double[] PM10 = {0, 50, 150, 250, 350, 420, 500, 600};
        private static final double[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};

        /** The individual air quality index of a concentration (HJ 633 breakpoints). */
        private static double iaqi(double c, double[] breaks) {
            for (int i = 1; i < breaks.length; i++) {
                if (c <= breaks[i]) {
                    return IAQI[i - 1] + (IAQI[i] - IAQI[i - 1]) * (c - breaks[i - 1]) / (breaks[i] - breaks[i - 1]);
                }
            }
            return 500;
        }

        String category() {
            return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染"
                    : aqi <= 300 ? "重度污染" : "严重污染";
        }
    }

    private static IndicesBean.DailyBean index(IndicesType type, Day day, Air air) {
        String name;
        String category;
        String advice;
        double mean = (day.max + day.min) / 2.0;
        switch (type) {
            case SPT:
                name = "运动指数";
                category = day.rain || day.max >= 35 || day.min <= -10 || air.aqi > 150 ? "较不宜"
                        : mean >= 10 && mean <= 25 ? "适宜" : "较适宜";
                advice = category.equals("较不宜") ? "建议在室内进行运动" : "户外运动注意补水和保暖";
                break;
            case DRSG:
                name = "穿衣指数";
                category = mean >= 28 ? "炎热" : mean >= 23 ? "热" : mean >= 18 ? "舒适" : mean >= 13 ? "较舒适"
                        : mean >= 6 ? "较冷" : mean >= -5 ? "冷" : "寒冷";
                advice = mean >= 23 ? "宜穿短袖、短裙等清凉夏装" : mean >= 13 ? "宜穿衬衫、薄外套等"
                        : mean >= -5 ? "宜穿毛衣、大衣等厚衣物" : "宜穿羽绒服、棉衣等冬季服装";
                break;
            case FIS:
                name = "钓鱼指数";
                category = day.rain || day.windScale >= 4 ? "不宜" : mean >= 15 && mean <= 28 && day.cloud < 0.8 ? "适宜" : "较适宜";
                advice = category.equals("不宜") ? "天气不佳，不宜外出垂钓" : "可以外出垂钓";
                break;
            case UV:
                name = "紫外线指数";
                double declination = 23.44 * Math.sin(2 * Math.PI * (day.date.getDayOfYear() - 81) / 365.0);
                double elevation = Math.toRadians(Math.max(0, 90 - Math.abs(day.city.lat - declination)));
                double sky = day.rain ? 0.3 : day.cloud >= 0.8 ? 0.5 : day.cloud >= 0.45 ? 0.75 : 1;
                double uv = 10 * Math.sin(elevation) * sky;
                category = uv < 2 ? "最弱" : uv < 4 ? "弱" : uv < 6 ? "中等" : uv < 8 ? "强" : "很强";
                advice = uv < 4 ? "辐射较弱，无需特别防护" : "外出请涂抹防晒霜，戴遮阳帽";
                break;
            case AG:
                name = "过敏指数";
                int month = day.date.getMonthValue();
                category = day.rain ? "极不易发" : month >= 3 && month <= 5 ? (day.windScale >= 3 ? "易发" : "较易发") : "不易发";
                advice = category.endsWith("易发") && !category.startsWith("极") ? "过敏体质者外出注意防护" : "过敏体质者可正常外出";
                break;
            case COMF:
                name = "舒适度指数";
                category = mean >= 18 && mean <= 25 && day.humidity < 80 ? "舒适" : mean >= 12 && mean <= 28 ? "较舒适"
                        : mean >= 5 && mean <= 32 ? "较不舒适" : "很不舒适";
                advice = "体感" + category;
                break;
            case FLU:
                name = "感冒指数";
                int range = day.max - day.min;
                category = day.min < 0 || range >= 12 ? "易发" : range >= 8 || (day.rain && mean < 15) ? "较易发" : "少发";
                advice = category.equals("少发") ? "感冒机率较低" : "昼夜温差较大，注意适当增减衣物";
                break;
            case AC:
                name = "空调开启指数";
                category = day.max >= 33 ? "长时间开启" : day.max >= 30 ? "部分时间开启" : day.min <= 5 ? "开启制暖空调" : "较少开启";
                advice = category.equals("较少开启") ? "体感舒适，一般不需要开启空调" : "注意室内外温差不宜过大";
                break;
            case SPI:
            default:
                name = "化妆指数";
                category = day.humidity >= 70 && mean >= 20 ? "控油" : day.humidity < 50 ? "保湿" : mean < 10 ? "滋润" : "防晒";
                advice = "建议选用" + category + "型化妆品";
                break;
        }
        IndicesBean.DailyBean bean = new IndicesBean.DailyBean();
        bean.setName(name);
        bean.setCategory(category);
        bean.setText(category + "。今天" + day.text + "，气温" + day.min + "~" + day.max + "°C，" + advice + "。");
        return bean;
    }
}
