package SelneVel;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class DateTimeValue implements Comparable<DateTimeValue> {
    private final Instant instant;

    private DateTimeValue(Instant instant) {
        this.instant = instant;
    }

    public DateTimeValue(java.sql.Timestamp timestamp) {
        this(timestamp.toInstant());
    }

    public static DateTimeValue now() {
        return new DateTimeValue(Instant.now());
    }

    /**
     * Parses text in the code's own pattern form: java.time letters, except that "fff" are the
     * fraction digits (optional with the point before them) and Z is the zone ("Z" or an offset).
     */
    public static DateTimeValue parse(String text, String pattern) throws CoreException {
        String javaPattern = pattern.replace(".fff", "[.SSS]").replace("fff", "SSS").replace("Z", "XXX");
        try {
            return new DateTimeValue(OffsetDateTime.parse(text, DateTimeFormatter.ofPattern(javaPattern)).toInstant());
        } catch (DateTimeParseException e) {
            throw new CoreException("Invalid date and time '" + text + "' for pattern " + pattern + ".", e);
        }
    }

    /**
     * Seconds since 1970-01-01T00:00:00Z.
     */
    public long toSeconds() {
        return instant.getEpochSecond();
    }

    @Override
    public int compareTo(DateTimeValue other) {
        return instant.compareTo(other.instant);
    }
}
