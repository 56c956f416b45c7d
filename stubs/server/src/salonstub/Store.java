// Stand-in of the salon backend (not the real server): the in-memory state of stubs/server,
// loaded from the seed JSON file at start. Booking, review and notification dates are stored in
// the seed as offsets from the day the server starts and are turned into real dates here.
package salonstub;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    static class Country { int id; String name; }
    static class State { int id, country_id; String name; }
    static class City { int id, state_id; String name; }
    static class Customer {
        int id; String name, email, mobile, pin, gender; int country_id, state_id, city_id;
        String profileimage, devicetype, devicetoken, social_id, logintype;
    }
    static class Salon { int id, city_id; String name, street_address, salon_type, open_time, close_time, image; }
    static class Barber { int id, salon_id; String name, email, mobile, profile_image; int exp_year, exp_month, totalhours; }
    static class Service { int id, salon_id, main_service_id; String name, price; int duration; }
    static class Booking {
        int id, customer_id, salon_id, barber_id; List<Integer> services = new ArrayList<>();
        Integer day_offset, cancel_day_offset; Double hours_ahead; String from_time;
        String status, is_rated, cancel_date, action_type;
        transient LocalDate date; transient LocalTime from;
    }
    static class Review { int id, customer_id, salon_id, barber_id, booking_id, rating; String comment, created; Integer day_offset; }
    static class Notification { int id, customer_id; String message, isread, time, created; Integer day_offset; }
    static class Setting { int customer_id; String notification_10_min, notification_30_min, notification_1_hour; }
    static class Favourite { int customer_id, salon_id; }

    /** The seed file's shape (field names are the seed's keys). */
    static class Seed {
        List<Country> countries = new ArrayList<>(); List<State> states = new ArrayList<>(); List<City> cities = new ArrayList<>();
        List<Customer> customers = new ArrayList<>(); List<Salon> salons = new ArrayList<>(); List<Barber> barbers = new ArrayList<>();
        List<Service> services = new ArrayList<>();
        List<Booking> bookings = new ArrayList<>(); List<Review> reviews = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>(); List<Setting> settings = new ArrayList<>();
        List<Favourite> favourites = new ArrayList<>();
    }

    final Seed s;
    /** Uploaded profile photos by file name (served at uploads/NAME). */
    final Map<String, byte[]> uploads = new HashMap<>();
    int uploadCounter = 0;

    Store(Path seedFile) throws IOException {
        s = new Gson().fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (Booking b : s.bookings) {
            if (b.hours_ahead != null) {
                // Start a whole number of minutes from now, so the time prints as HH:mm:00.
                LocalDateTime start = now.withSecond(0).plusMinutes(Math.round(b.hours_ahead * 60));
                b.date = start.toLocalDate();
                b.from = start.toLocalTime();
            } else {
                b.date = now.toLocalDate().plusDays(b.day_offset == null ? 0 : b.day_offset);
                b.from = LocalTime.parse(b.from_time == null ? "10:00:00" : b.from_time);
            }
            if (b.is_rated == null) b.is_rated = "N";
            if (b.action_type == null) b.action_type = "";
            if (b.cancel_date == null) b.cancel_date = "";
            if (b.cancel_day_offset != null) b.cancel_date = now.plusDays(b.cancel_day_offset).format(STAMP);
        }
        for (Review r : s.reviews)
            if (r.created == null) r.created = now.plusDays(r.day_offset == null ? 0 : r.day_offset).format(STAMP);
        for (Notification n : s.notifications)
            if (n.created == null) n.created = now.toLocalDate().plusDays(n.day_offset == null ? 0 : n.day_offset)
                    .atTime(LocalTime.parse(n.time == null ? "09:00:00" : n.time)).format(STAMP);
        for (Customer c : s.customers) {
            if (c.profileimage == null) c.profileimage = "";
            if (c.pin == null) c.pin = "";
        }
    }

    /** The seed path as given, or else stubs/server/seed.json found in this or a parent directory. */
    static Path findSeed(String path) {
        Path p = Paths.get(path);
        if (Files.exists(p) || p.isAbsolute()) return p;
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path q = dir.resolve(path);
            if (Files.exists(q)) return q;
        }
        return p;
    }

    // ---- look-ups (null when absent) ----
    Customer customer(int id) { for (Customer c : s.customers) if (c.id == id) return c; return null; }
    Salon salon(int id) { for (Salon x : s.salons) if (x.id == id) return x; return null; }
    Barber barber(int id) { for (Barber x : s.barbers) if (x.id == id) return x; return null; }
    Service service(int id) { for (Service x : s.services) if (x.id == id) return x; return null; }
    Booking booking(int id) { for (Booking x : s.bookings) if (x.id == id) return x; return null; }
    Country country(int id) { for (Country x : s.countries) if (x.id == id) return x; return null; }
    State state(int id) { for (State x : s.states) if (x.id == id) return x; return null; }
    City city(int id) { for (City x : s.cities) if (x.id == id) return x; return null; }

    Customer customerByMobile(String mobile) {
        for (Customer c : s.customers) if (sameMobile(c.mobile, mobile)) return c;
        return null;
    }

    Customer customerByEmail(String email) {
        for (Customer c : s.customers) if (c.email != null && c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    /**
     * Numbers are compared by their digits only, so "+919876543210" and "98765 43210" match: equal
     * digits, or the same last ten digits when both have at least ten (a country code on one side).
     */
    static boolean sameMobile(String a, String b) {
        if (a == null || b == null) return false;
        String x = a.replaceAll("\\D", ""), y = b.replaceAll("\\D", "");
        if (x.isEmpty() || y.isEmpty()) return false;
        if (x.equals(y)) return true;
        return x.length() >= 10 && y.length() >= 10 && x.substring(x.length() - 10).equals(y.substring(y.length() - 10));
    }

    Setting setting(int customerId) {
        for (Setting x : s.settings) if (x.customer_id == customerId) return x;
        Setting x = new Setting();
        x.customer_id = customerId;
        x.notification_10_min = "N"; x.notification_30_min = "N"; x.notification_1_hour = "N";
        s.settings.add(x);
        return x;
    }

    boolean isFavourite(int customerId, int salonId) {
        for (Favourite f : s.favourites) if (f.customer_id == customerId && f.salon_id == salonId) return true;
        return false;
    }

    int bookingMinutes(Booking b) {
        int m = 0;
        for (int sid : b.services) { Service x = service(sid); if (x != null) m += x.duration; }
        return m;
    }

    /** Statuses whose time still holds the barber's chair. */
    static boolean holdsSlot(Booking b) {
        return b.status.equals("Upcoming") || b.status.equals("Active") || b.status.equals("Completed");
    }

    /** Plain average rating of the reviews matching (the app rounds it for display); 0 with none. */
    float rating(Integer salonId, Integer barberId) {
        int n = 0, sum = 0;
        for (Review r : s.reviews)
            if ((salonId == null || r.salon_id == salonId) && (barberId == null || r.barber_id == barberId)) { n++; sum += r.rating; }
        return n == 0 ? 0f : (float) sum / n;
    }

    static <T> int nextId(List<T> list, java.util.function.ToIntFunction<T> id) {
        return list.stream().mapToInt(id).max().orElse(0) + 1;
    }
}
