package standin.places;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in data shared by the QWeather, Baidu map and location stand-ins and the backend's toolbox
 * host, which stand in for services that can't be had: the cities of {@code standin/cities.csv}
 * with their weather LocationID, coordinates, codes and monthly climate values.
 */
public final class Cities {

    /** One city of the file. Months are 1-12. */
    public static final class City {
        public final String id;
        public final String name;
        public final String province;
        public final String district;
        public final double lat;
        public final double lon;
        public final String adcode;
        public final String areacode;
        public final String zipcode;
        /** Yearly mean PM2.5 (ug/m3). */
        public final double pm25;
        /** Mean daily range of temperature (C). */
        public final double range;
        private final double[] temp = new double[12];
        private final double[] rainDays = new double[12];

        City(String[] f) {
            id = f[0];
            name = f[1];
            province = f[2];
            district = f[3];
            lat = Double.parseDouble(f[4]);
            lon = Double.parseDouble(f[5]);
            adcode = f[6];
            areacode = f[7];
            zipcode = f[8];
            pm25 = Double.parseDouble(f[9]);
            range = Double.parseDouble(f[10]);
            for (int m = 0; m < 12; m++) {
                temp[m] = Double.parseDouble(f[11 + m]);
                rainDays[m] = Double.parseDouble(f[23 + m]);
            }
        }

        /** Mean temperature of a month (1-12). */
        public double temp(int month) {
            return temp[month - 1];
        }

        /** Days with rain or snow in a month (1-12). */
        public double rainDays(int month) {
            return rainDays[month - 1];
        }

        /** Administrative code of the province (its first two digits, then zeros). */
        public String provinceCode() {
            return adcode.substring(0, 2) + "0000";
        }

        /** Distance in kilometres to a point. */
        public double distanceTo(double latitude, double longitude) {
            double p1 = Math.toRadians(lat);
            double p2 = Math.toRadians(latitude);
            double dp = p2 - p1;
            double dl = Math.toRadians(longitude - lon);
            double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
    }

    private static List<City> all;

    private Cities() {
    }

    /** Every city of the file, in its order. */
    public static synchronized List<City> all() {
        if (all == null) {
            List<City> list = new ArrayList<>();
            try (InputStream in = Cities.class.getResourceAsStream("/standin/cities.csv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                boolean header = true;
                while ((line = r.readLine()) != null) {
                    if (line.startsWith("#") || line.trim().isEmpty()) continue;
                    if (header) {
                        header = false;
                        continue;
                    }
                    list.add(new City(line.split(",", -1)));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** The city of a LocationID, else null. */
    public static City byId(String id) {
        for (City c : all()) if (c.id.equals(id)) return c;
        return null;
    }

    /** The city nearest to a point. */
    public static City nearest(double latitude, double longitude) {
        City best = null;
        for (City c : all()) {
            if (best == null || c.distanceTo(latitude, longitude) < best.distanceTo(latitude, longitude)) best = c;
        }
        return best;
    }

    /**
     * A location as the weather service takes it: a LocationID of the file, or "longitude,latitude"
     * (matched to the nearest city); else null.
     */
    public static City locate(String location) {
        if (location == null) return null;
        City byId = byId(location.trim());
        if (byId != null) return byId;
        String[] parts = location.split(",");
        if (parts.length != 2) return null;
        try {
            double lon = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) return null;
            return nearest(lat, lon);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Cities whose name, province or district holds the keyword (or that the keyword names), in file order. */
    public static List<City> search(String keyword) {
        List<City> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        if (k.isEmpty()) return found;
        for (City c : all()) {
            if (c.name.contains(k) || c.province.contains(k) || c.district.contains(k) || k.contains(c.name)) found.add(c);
        }
        return found;
    }
}
