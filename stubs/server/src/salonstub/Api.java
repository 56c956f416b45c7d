// Stand-in of the salon backend (not the real server): the endpoints. Each works on the Store's
// state; the answer's field names are those of the app's response and model classes (Gson default
// naming), so the app's own parsing reads them. Errors answer {"status":"error","message":...}.
package salonstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import salonstub.SalonServer.Req;
import salonstub.Store.*;

/**
 * Answers the app's calls by lowercasing the endpoint name in handle and dispatching it to one
 * method, or giving null for an unknown name. Each method reads request fields through Req, looks
 * up and changes the shared Store state, and returns a success object from ok() with its data
 * under the field names the app reads. Refused requests throw Fail with the message to report.
 * Slot lookup steps from opening time in blocks as long as the chosen services, skipping past
 * times and blocks that overlap the barber's slot-holding bookings. create_booking moves an
 * existing booking to a new time after the same overlap check, leaving that booking itself out of
 * the check.
 */
class Api {
    /** A refused request: its message becomes the error answer. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String m) { super(m); }
    }

    private final Store st;

    Api(Store st) { this.st = st; }

    /** Answers one endpoint (the last path segment); null for an unknown one. */
    JsonObject handle(String name, Req r) {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "customerpinlogin": return verifyPin(r);
            case "add_customerloginpin": return generatePin(r);
            case "checkmobile": return checkMobile(r);
            case "customerregister": return register(r);
            case "editprofile": return editProfile(r);
            case "changemobile": return changeMobile(r);
            case "socialsignup": return socialSignup(r);
            case "api_profileupdate": return profileUpdate(r);
            case "country": return countries(r);
            case "state": return states(r);
            case "city": return cities(r);
            case "getsalons": return salons(r);
            case "getsalon": return salonDetails(r);
            case "getfavourites": return favourites(r);
            case "salonlike": return salonLike(r);
            case "get_barberreviews": return reviews(r);
            case "getbookings": return bookings(r);
            case "rate": return rate(r);
            case "cancelbooking": return cancel(r);
            case "update_bookingaction": return bookingAction(r);
            case "request_refund": return refund(r);
            case "getbarbers": return barbers(r);
            case "gettimeslots": return timeSlots(r);
            case "create_booking": return createBooking(r);
            case "get_customernotification": return notifications(r);
            case "delete_customernotification": return deleteNotification(r);
            case "get_notification": return getSettings(r);
            case "edit_notification": return editSettings(r);
            default: return null;
        }
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
    }

    // ---- customers ----
    private Customer needCustomer(Req r) {
        Customer c = st.customer(r.num("customer_id"));
        if (c == null) throw new Fail("Customer not found");
        return c;
    }

    private JsonObject withUser(String message, Customer c) {
        JsonObject o = ok(message);
        o.add("userModel", user(c));
        return o;
    }

    JsonObject verifyPin(Req r) {
        String mobile = r.str("mobile"), pin = r.str("login_pin");
        if (mobile.isEmpty()) throw new Fail("Enter mobile number");
        if (pin.isEmpty()) throw new Fail("Enter Pin");
        Customer c = st.customerByMobile(mobile);
        if (c == null) throw new Fail("Mobile number is not registered");
        if (c.pin.isEmpty()) throw new Fail("No PIN is set for this number");
        if (!c.pin.equals(pin)) throw new Fail("Invalid PIN");
        if (r.has("devicetoken")) c.devicetoken = r.str("devicetoken");
        if (r.has("devicetype")) c.devicetype = r.str("devicetype");
        return withUser("Login successful", c);
    }

    JsonObject generatePin(Req r) {
        Customer c = needCustomer(r);
        String pin = r.str("login_pin");
        if (!pin.matches("\\d{4}")) throw new Fail("PIN must be 4 digits");
        c.pin = pin;
        return withUser("PIN saved", c);
    }

    JsonObject checkMobile(Req r) {
        String mobile = r.str("mobile");
        if (mobile.replaceAll("\\D", "").length() < 10) throw new Fail("Invalid mobile number");
        Customer c = st.customerByMobile(mobile);
        // An unknown number is no error: the answer simply carries no userModel.
        return c == null ? ok("Mobile number is not registered") : withUser("Mobile number is registered", c);
    }

    private static void checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Invalid email");
    }

    private void checkEmailFree(String email, Customer self) {
        Customer other = st.customerByEmail(email);
        if (other != null && other != self) throw new Fail("Email already registered");
    }

    /** Sets country/state/city after checking that the city lies in the state and the state in the country. */
    private void setPlace(Customer c, Req r) {
        Country co = st.country(r.num("country_id"));
        State s = st.state(r.num("state_id"));
        City ci = st.city(r.num("city_id"));
        if (co == null) throw new Fail("Invalid country");
        if (s == null || s.country_id != co.id) throw new Fail("Invalid state");
        if (ci == null || ci.state_id != s.id) throw new Fail("Invalid city");
        c.country_id = co.id; c.state_id = s.id; c.city_id = ci.id;
    }

    JsonObject register(Req r) {
        String name = r.str("name"), email = r.str("email"), mobile = r.str("mobile");
        if (name.isEmpty()) throw new Fail("Name is required");
        checkEmail(email);
        if (mobile.replaceAll("\\D", "").length() < 10) throw new Fail("Invalid mobile number");
        if (st.customerByMobile(mobile) != null) throw new Fail("Mobile number already registered");
        checkEmailFree(email, null);
        Customer c = new Customer();
        setPlace(c, r);
        c.id = Store.nextId(st.s.customers, x -> x.id);
        c.name = name; c.email = email; c.mobile = mobile; c.pin = ""; c.profileimage = "";
        c.gender = r.str("gender");
        if (!c.gender.equals("M") && !c.gender.equals("F")) throw new Fail("Invalid gender");
        c.devicetype = r.str("devicetype"); c.devicetoken = r.str("devicetoken");
        st.s.customers.add(c);
        return withUser("Registered successfully", c);
    }

    JsonObject editProfile(Req r) {
        Customer c = needCustomer(r);
        String name = r.str("name"), email = r.str("email"), mobile = r.str("mobile");
        if (name.isEmpty()) throw new Fail("Name is required");
        checkEmail(email);
        checkEmailFree(email, c);
        if (!mobile.isEmpty()) {
            Customer other = st.customerByMobile(mobile);
            if (other != null && other != c) throw new Fail("Mobile number already registered");
            c.mobile = mobile;
        }
        c.name = name; c.email = email;
        return withUser("Profile updated", c);
    }

    JsonObject socialSignup(Req r) {
        String email = r.str("email");
        checkEmail(email);
        Customer c = st.customerByEmail(email);
        String message = "Login successful";
        if (c == null) {
            c = new Customer();
            c.id = Store.nextId(st.s.customers, x -> x.id);
            c.name = r.str("name").isEmpty() ? email.substring(0, email.indexOf('@')) : r.str("name");
            c.email = email; c.mobile = ""; c.pin = "";
            String pic = r.str("profilepicture");
            c.profileimage = pic.equals("null") ? "" : pic;
            c.gender = r.str("gender");
            Customer first = st.s.customers.isEmpty() ? null : st.s.customers.get(0);
            if (first != null) { c.country_id = first.country_id; c.state_id = first.state_id; c.city_id = first.city_id; }
            st.s.customers.add(c);
            message = "Registered successfully";
        }
        c.logintype = r.str("logintype");
        c.social_id = r.str("socialmediaid");
        c.devicetype = r.str("devicetype");
        c.devicetoken = r.str("devicetoken");
        JsonObject o = ok(message);
        JsonArray list = new JsonArray();
        list.add(user(c));
        o.add("logindata", list);
        return o;
    }

    JsonObject profileUpdate(Req r) {
        Customer c = needCustomer(r);
        String name = r.str("name"), email = r.str("email");
        if (name.isEmpty()) throw new Fail("Name is required");
        checkEmail(email);
        checkEmailFree(email, c);
        setPlace(c, r);
        c.name = name; c.email = email;
        byte[] photo = r.files.get("photo");
        if (photo != null && photo.length > 0) {
            String file = c.id + "-" + (++st.uploadCounter) + ".jpg";
            st.uploads.put(file, photo);
            c.profileimage = r.baseUrl + "uploads/" + file;
        }
        JsonObject o = ok("Profile updated successfully");
        o.add("profileData", user(c));
        return o;
    }

    JsonObject changeMobile(Req r) {
        Customer c = needCustomer(r);
        String mobile = r.str("mobile");
        if (mobile.replaceAll("\\D", "").length() < 10) throw new Fail("Invalid mobile number");
        Customer other = st.customerByMobile(mobile);
        if (other != null && other != c) throw new Fail("Mobile number already registered with another account");
        c.mobile = mobile;
        return withUser("Mobile number updated", c);
    }

    // ---- places ----
    JsonObject countries(Req r) {
        JsonArray a = new JsonArray();
        for (Country x : st.s.countries) a.add(place(x.id, x.name));
        JsonObject o = ok("Countries");
        o.add("countryListData", a);
        return o;
    }

    JsonObject states(Req r) {
        Country co = st.country(r.num("country_id"));
        if (co == null) throw new Fail("Invalid country");
        JsonArray a = new JsonArray();
        for (State x : st.s.states) if (x.country_id == co.id) a.add(place(x.id, x.name));
        JsonObject o = ok("States");
        o.add("stateListData", a);
        return o;
    }

    JsonObject cities(Req r) {
        State s = st.state(r.num("state_id"));
        if (s == null) throw new Fail("Invalid state");
        JsonArray a = new JsonArray();
        for (City x : st.s.cities) if (x.state_id == s.id) a.add(place(x.id, x.name));
        JsonObject o = ok("Cities");
        o.add("cityListData", a);
        return o;
    }

    // ---- salons and favourites ----
    private Salon needSalon(Req r, String... keys) {
        for (String k : keys) if (r.has(k) && !r.str(k).isEmpty()) {
            Salon s = st.salon(r.num(k));
            if (s == null) throw new Fail("Salon not found");
            return s;
        }
        throw new Fail("Salon not found");
    }

    JsonObject salons(Req r) {
        City ci = st.city(r.num("city_id"));
        if (ci == null) throw new Fail("Invalid city");
        JsonArray a = new JsonArray();
        for (Salon s : st.s.salons) if (s.city_id == ci.id) a.add(salon(s));
        JsonObject o = ok("Salons");
        o.add("salons", a);
        return o;
    }

    JsonObject salonDetails(Req r) {
        Salon s = needSalon(r, "salon_id", "saloon_id");
        JsonObject o = ok("Salon");
        o.add("salon", salon(s));
        return o;
    }

    JsonObject favourites(Req r) {
        Customer c = needCustomer(r);
        JsonArray a = new JsonArray();
        for (Favourite f : st.s.favourites) if (f.customer_id == c.id) {
            Salon s = st.salon(f.salon_id);
            if (s != null) a.add(salon(s));
        }
        JsonObject o = ok("Favourites");
        o.add("salons", a);
        return o;
    }

    JsonObject salonLike(Req r) {
        Customer c = needCustomer(r);
        Salon s = needSalon(r, "salon_id");
        boolean liked = !st.isFavourite(c.id, s.id);
        if (liked) {
            Favourite f = new Favourite();
            f.customer_id = c.id; f.salon_id = s.id;
            st.s.favourites.add(f);
        } else {
            st.s.favourites.removeIf(f -> f.customer_id == c.id && f.salon_id == s.id);
        }
        return ok(liked ? "Added to favourites" : "Removed from favourites");
    }

    // ---- bookings ----
    private Booking needBooking(Req r) {
        Booking b = st.booking(r.num("booking_id"));
        if (b == null) throw new Fail("Booking not found");
        return b;
    }

    JsonObject bookings(Req r) {
        Customer c = st.customer(r.has("customer_id") ? r.num("customer_id") : -1);
        JsonObject o = c == null ? error("Customer not found") : ok("Bookings");
        JsonArray a = new JsonArray();
        if (c != null) {
            List<Booking> list = new ArrayList<>();
            for (Booking b : st.s.bookings) if (b.customer_id == c.id) list.add(b);
            list.sort(Comparator.comparing((Booking b) -> b.date.atTime(b.from)).reversed());
            for (Booking b : list) a.add(booking(b));
        }
        o.add("bookings", a);
        return o;
    }

    JsonObject cancel(Req r) {
        Booking b = needBooking(r);
        if (!b.status.equals("Upcoming") && !b.status.equals("Active"))
            throw new Fail("Only an upcoming booking can be cancelled");
        if (LocalDateTime.now().plusHours(6).isAfter(b.date.atTime(b.from)))
            throw new Fail("A booking can not be cancelled less than 6 hours before it starts");
        b.status = "Cancelled";
        b.cancel_date = LocalDateTime.now().format(Store.STAMP);
        return ok("Booking cancelled successfully");
    }

    JsonObject bookingAction(Req r) {
        Booking b = needBooking(r);
        if (b.customer_id != r.num("customer_id")) throw new Fail("Booking not found for this customer");
        String t = r.str("action_type");
        if (!t.equals("R") && !t.equals("B") && !t.equals("S")) throw new Fail("Invalid action type");
        b.action_type = t;
        return ok(t.equals("R") ? "Refund chosen" : t.equals("B") ? "Rebooking with the same barber" : "Rebooking with another barber");
    }

    JsonObject refund(Req r) {
        Booking b = needBooking(r);
        if (b.status.equals("Requested Refund")) throw new Fail("Refund already requested");
        if (!b.status.equals("Emergency Cancel") && !b.status.equals("Cancelled"))
            throw new Fail("Only a cancelled booking can be refunded");
        b.status = "Requested Refund";
        if (b.action_type.isEmpty()) b.action_type = "R";
        return ok("Refund requested");
    }

    JsonObject rate(Req r) {
        Customer c = needCustomer(r);
        Booking b = needBooking(r);
        if (b.customer_id != c.id) throw new Fail("Booking not found for this customer");
        if (!b.status.equals("Completed")) throw new Fail("Only a completed booking can be rated");
        if (r.has("barber_id") && !r.str("barber_id").isEmpty() && r.num("barber_id") != b.barber_id)
            throw new Fail("This barber did not serve the booking");
        int rating = r.num("rating");
        if (rating < 1 || rating > 5) throw new Fail("Rating must be from 1 to 5");
        Review rv = reviewOf(b.id);
        boolean update = rv != null;
        if (rv == null) {
            rv = new Review();
            rv.id = Store.nextId(st.s.reviews, x -> x.id);
            rv.booking_id = b.id; rv.customer_id = c.id; rv.salon_id = b.salon_id; rv.barber_id = b.barber_id;
            st.s.reviews.add(rv);
        }
        rv.rating = rating;
        rv.comment = r.str("comment");
        rv.created = LocalDateTime.now().format(Store.STAMP);
        b.is_rated = "Y";
        return ok(update ? "Rating updated" : "Thank you for rating");
    }

    private Review reviewOf(int bookingId) {
        for (Review x : st.s.reviews) if (x.booking_id == bookingId && bookingId != 0) return x;
        return null;
    }

    JsonObject reviews(Req r) {
        Salon s = needSalon(r, "saloon_id", "salon_id");
        List<Review> list = new ArrayList<>();
        for (Review x : st.s.reviews) if (x.salon_id == s.id) list.add(x);
        Comparator<Review> newest = Comparator.comparing((Review x) -> LocalDateTime.parse(x.created, Store.STAMP)).reversed();
        String sort = r.str("rating_sort");
        if (sort.equals("P")) list.sort(Comparator.comparingInt((Review x) -> -x.rating).thenComparing(newest));
        else if (sort.equals("N")) list.sort(Comparator.comparingInt((Review x) -> x.rating).thenComparing(newest));
        else list.sort(newest);
        JsonArray a = new JsonArray();
        for (Review x : list) a.add(review(x));
        JsonObject o = ok("Reviews");
        o.add("customerReviewData", a);
        return o;
    }

    JsonObject barbers(Req r) {
        Salon s = needSalon(r, "salon_id", "saloon_id");
        JsonArray a = new JsonArray();
        for (Barber b : st.s.barbers) if (b.salon_id == s.id) a.add(barber(b));
        JsonObject o = ok("Barbers");
        o.add("barbers", a);
        return o;
    }

    /** Service ids of the request: salon service ids, or else main service ids matched within the salon. */
    private List<Service> requestedServices(Req r, Salon s, String serviceKey, String mainKey) {
        List<Service> out = new ArrayList<>();
        for (JsonElement e : array(r, serviceKey)) {
            Service x = st.service((int) Double.parseDouble(e.getAsString()));
            if (x == null || x.salon_id != s.id) throw new Fail("Service not offered by this salon");
            out.add(x);
        }
        if (out.isEmpty() && mainKey != null)
            for (JsonElement e : array(r, mainKey)) {
                int main = (int) Double.parseDouble(e.getAsString());
                Service found = null;
                for (Service x : st.s.services) if (x.salon_id == s.id && x.main_service_id == main) found = x;
                if (found == null) throw new Fail("Service not offered by this salon");
                out.add(found);
            }
        return out;
    }

    private static JsonArray array(Req r, String key) {
        if (!r.has(key)) return new JsonArray();
        JsonElement e = r.fields.get(key);
        if (e.isJsonArray()) return e.getAsJsonArray();
        String text = e.getAsString().trim();
        if (text.isEmpty()) return new JsonArray();
        if (text.startsWith("[")) return JsonParser.parseString(text).getAsJsonArray();
        JsonArray a = new JsonArray();
        for (String p : text.split(",")) a.add(p.trim());
        return a;
    }

    private Barber needBarber(Req r, Salon s) {
        Barber b = st.barber(r.num("barber_id"));
        if (b == null || b.salon_id != s.id) throw new Fail("Barber not found in this salon");
        return b;
    }

    private static LocalDate parseDate(String d) {
        for (String p : new String[]{"yyyy-MM-dd", "dd-MM-yyyy"})
            try { return LocalDate.parse(d, DateTimeFormatter.ofPattern(p)); } catch (Exception ignored) { }
        throw new Fail("Invalid date");
    }

    private static LocalTime parseTime(String t) {
        for (String p : new String[]{"HH:mm:ss", "HH:mm", "hh:mm a", "h:mm a"})
            try { return LocalTime.parse(t.toUpperCase(Locale.ROOT), DateTimeFormatter.ofPattern(p, Locale.ENGLISH)); } catch (Exception ignored) { }
        throw new Fail("Invalid time");
    }

    /** Whether barber's chair-holding bookings on that date overlap [from, to), leaving out one booking. */
    private boolean busy(int barberId, LocalDate date, LocalTime from, LocalTime to, int exceptBooking) {
        for (Booking b : st.s.bookings) {
            if (b.barber_id != barberId || !b.date.equals(date) || b.id == exceptBooking || !Store.holdsSlot(b)) continue;
            LocalTime bEnd = b.from.plusMinutes(st.bookingMinutes(b));
            if (from.isBefore(bEnd) && b.from.isBefore(to)) return true;
        }
        return false;
    }

    JsonObject timeSlots(Req r) {
        Salon s = needSalon(r, "saloon_id", "salon_id");
        Barber b = needBarber(r, s);
        LocalDate date = parseDate(r.str("book_date"));
        if (date.isBefore(LocalDate.now())) throw new Fail("Invalid date");
        int minutes = 0;
        for (Service x : requestedServices(r, s, "saloon_service_id", "services")) minutes += x.duration;
        if (minutes <= 0) throw new Fail("Select services");
        LocalTime open = parseTime(s.open_time), close = parseTime(s.close_time);
        LocalDateTime now = LocalDateTime.now();
        JsonArray a = new JsonArray();
        for (LocalTime t = open; !t.plusMinutes(minutes).isAfter(close) && !t.plusMinutes(minutes).isBefore(t); t = t.plusMinutes(minutes)) {
            LocalTime end = t.plusMinutes(minutes);
            if (date.atTime(t).isBefore(now)) continue;
            if (busy(b.id, date, t, end, 0)) continue;
            JsonObject slot = new JsonObject();
            slot.addProperty("start_time", t.format(Store.TIME));
            slot.addProperty("end_time", end.format(Store.TIME));
            a.add(slot);
        }
        JsonObject o = ok(a.size() == 0 ? "No time slots available" : "Time slots");
        o.add("timeSlots", a);
        return o;
    }

    JsonObject createBooking(Req r) {
        Booking bk = needBooking(r);
        if (r.has("customer_id") && bk.customer_id != r.num("customer_id")) throw new Fail("Booking not found for this customer");
        if (bk.status.equals("Completed") || bk.status.equals("Requested Refund")) throw new Fail("This booking can not be rebooked");
        Salon s = needSalon(r, "salon_id", "saloon_id");
        if (s.id != bk.salon_id) throw new Fail("The booking belongs to another salon");
        Barber b = needBarber(r, s);
        List<Service> services = requestedServices(r, s, "services", null);
        if (services.isEmpty()) for (int id : bk.services) services.add(st.service(id));
        LocalDate date = parseDate(r.str("book_date"));
        JsonElement bt = r.fields.get("booked_time");
        JsonObject times = bt == null ? new JsonObject()
                : bt.isJsonObject() ? bt.getAsJsonObject() : JsonParser.parseString(bt.getAsString()).getAsJsonObject();
        String startText = times.has("start_time") ? times.get("start_time").getAsString() : r.str("start_time");
        if (startText.isEmpty()) throw new Fail("Select Time Slot");
        LocalTime from = parseTime(startText);
        int minutes = 0;
        for (Service x : services) minutes += x.duration;
        LocalTime to = from.plusMinutes(minutes);
        if (date.atTime(from).isBefore(LocalDateTime.now())) throw new Fail("The chosen time has passed");
        if (from.isBefore(parseTime(s.open_time)) || to.isAfter(parseTime(s.close_time)) || to.isBefore(from))
            throw new Fail("The salon is closed at that time");
        if (busy(b.id, date, from, to, bk.id)) throw new Fail("That time slot is already booked");
        bk.barber_id = b.id;
        bk.date = date;
        bk.from = from;
        bk.services = new ArrayList<>();
        for (Service x : services) bk.services.add(x.id);
        bk.status = "Upcoming";
        bk.cancel_date = "";
        bk.is_rated = "N";
        JsonObject o = ok("Booking confirmed"), d = new JsonObject();
        int amount = 0;
        for (Service x : services) amount += Integer.parseInt(x.price);
        d.addProperty("id", bk.id);
        d.addProperty("book_date", r.str("book_date"));
        d.addProperty("start_time", from.format(Store.TIME));
        d.addProperty("end_time", to.format(Store.TIME));
        d.addProperty("amount", String.valueOf(amount));
        o.add("bookingData", d);
        return o;
    }

    // ---- notifications and settings ----
    JsonObject notifications(Req r) {
        Customer c = needCustomer(r);
        List<Notification> list = new ArrayList<>();
        for (Notification n : st.s.notifications) if (n.customer_id == c.id) list.add(n);
        list.sort(Comparator.comparing((Notification n) -> LocalDateTime.parse(n.created, Store.STAMP)).reversed());
        JsonArray a = new JsonArray();
        for (Notification n : list) {
            JsonObject j = new JsonObject();
            j.addProperty("id", n.id);
            j.addProperty("message", n.message);
            j.addProperty("created", n.created);
            j.addProperty("isread", n.isread);
            a.add(j);
        }
        JsonObject o = ok("Notifications");
        o.add("notificationListData", a);
        return o;
    }

    JsonObject deleteNotification(Req r) {
        Customer c = needCustomer(r);
        int id = r.num("notification_id");
        if (!st.s.notifications.removeIf(n -> n.id == id && n.customer_id == c.id)) throw new Fail("Notification not found");
        return ok("Notification deleted");
    }

    private JsonObject settings(String message, Setting x) {
        JsonObject o = ok(message), d = new JsonObject();
        d.addProperty("notification_10_min", x.notification_10_min);
        d.addProperty("notification_30_min", x.notification_30_min);
        d.addProperty("notification_1_hour", x.notification_1_hour);
        o.add("notificationSettingsData", d);
        return o;
    }

    JsonObject getSettings(Req r) {
        return settings("Notification settings", st.setting(needCustomer(r).id));
    }

    JsonObject editSettings(Req r) {
        Customer c = needCustomer(r);
        String ten = yn(r, "notification_10_min"), thirty = yn(r, "notification_30_min"), hour = yn(r, "notification_1_hour");
        Setting x = st.setting(c.id);
        x.notification_10_min = ten; x.notification_30_min = thirty; x.notification_1_hour = hour;
        return settings("Notification settings updated", x);
    }

    private static String yn(Req r, String key) {
        String v = r.str(key);
        if (!v.equals("Y") && !v.equals("N")) throw new Fail("Invalid " + key);
        return v;
    }

    // ---- JSON of the models (names as the app's classes) ----
    private JsonObject user(Customer c) {
        JsonObject j = new JsonObject();
        Country co = st.country(c.country_id); State s = st.state(c.state_id); City ci = st.city(c.city_id);
        j.addProperty("id", c.id);
        j.addProperty("name", c.name);
        j.addProperty("email", c.email);
        j.addProperty("mobile", c.mobile);
        j.addProperty("profileimage", c.profileimage);
        j.addProperty("countryid", co == null ? "" : String.valueOf(co.id));
        j.addProperty("stateid", s == null ? "" : String.valueOf(s.id));
        j.addProperty("cityid", ci == null ? "" : String.valueOf(ci.id));
        j.addProperty("countryname", co == null ? "" : co.name);
        j.addProperty("statename", s == null ? "" : s.name);
        j.addProperty("cityname", ci == null ? "" : ci.name);
        return j;
    }

    private static JsonObject place(int id, String name) {
        JsonObject j = new JsonObject();
        j.addProperty("id", String.valueOf(id));
        j.addProperty("name", name);
        return j;
    }

    private JsonObject salon(Salon s) {
        JsonObject j = new JsonObject();
        j.addProperty("salon_id", s.id);
        j.addProperty("salon_name", s.name);
        j.addProperty("street_address", s.street_address);
        j.addProperty("salon_type", s.salon_type);
        j.addProperty("open_time", s.open_time);
        j.addProperty("close_time", s.close_time);
        j.addProperty("ratings", st.rating(s.id, null));
        j.addProperty("image", s.image);
        return j;
    }

    private JsonObject barber(Barber b) {
        JsonObject j = new JsonObject();
        j.addProperty("id", String.valueOf(b.id));
        j.addProperty("name", b.name);
        j.addProperty("email", b.email);
        j.addProperty("mobile", b.mobile);
        j.addProperty("profile_image", b.profile_image);
        j.addProperty("exp_year", String.valueOf(b.exp_year));
        j.addProperty("exp_month", String.valueOf(b.exp_month));
        j.addProperty("totalhours", String.valueOf(b.totalhours));
        j.addProperty("ratings", st.rating(null, b.id));
        return j;
    }

    private JsonObject review(Review x) {
        JsonObject j = new JsonObject();
        Customer c = st.customer(x.customer_id); Barber b = st.barber(x.barber_id); Salon s = st.salon(x.salon_id);
        j.addProperty("customername", c == null ? "" : c.name);
        j.addProperty("profileimage", c == null ? "" : c.profileimage);
        j.addProperty("comment", x.comment);
        j.addProperty("rating", x.rating);
        j.addProperty("created", x.created);
        j.addProperty("barberid", x.barber_id);
        j.addProperty("bookingid", x.booking_id);
        j.addProperty("barbername", b == null ? "" : b.name);
        j.addProperty("barberprofileimage", b == null ? "" : b.profile_image);
        j.addProperty("saloonname", s == null ? "" : s.name);
        return j;
    }

    private JsonObject booking(Booking b) {
        JsonObject j = new JsonObject();
        Salon s = st.salon(b.salon_id); Barber br = st.barber(b.barber_id);
        j.addProperty("id", b.id);
        j.addProperty("salon_id", String.valueOf(b.salon_id));
        j.addProperty("salon_name", s == null ? "" : s.name);
        j.addProperty("barber_id", b.barber_id);
        j.addProperty("barber_name", br == null ? "" : br.name);
        j.addProperty("book_date", b.date.format(Store.DATE));
        j.addProperty("from_time", b.from.format(Store.TIME));
        j.addProperty("to_time", b.from.plusMinutes(st.bookingMinutes(b)).format(Store.TIME));
        j.addProperty("status", b.status);
        j.addProperty("is_rated", b.is_rated);
        j.addProperty("cancel_date", b.cancel_date);
        j.addProperty("action_type", b.action_type);
        int total = 0;
        JsonArray services = new JsonArray();
        LocalTime t = b.from;
        for (int id : b.services) {
            Service x = st.service(id);
            if (x == null) continue;
            total += Integer.parseInt(x.price);
            JsonObject sj = new JsonObject();
            sj.addProperty("main_service_id", String.valueOf(x.main_service_id));
            sj.addProperty("service_id", String.valueOf(x.id));
            sj.addProperty("service_name", x.name);
            sj.addProperty("service_price", x.price);
            sj.addProperty("book_date", b.date.format(Store.DATE));
            sj.addProperty("from_time", t.format(Store.TIME));
            t = t.plusMinutes(x.duration);
            sj.addProperty("to_time", t.format(Store.TIME));
            services.add(sj);
        }
        j.addProperty("total_price", String.valueOf(total));
        j.add("bookingServices", services);
        JsonArray reviews = new JsonArray();
        Review rv = reviewOf(b.id);
        if (rv != null) reviews.add(review(rv));
        j.add("customerReviewData", reviews);
        return j;
    }
}
