/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;


import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A Domain: a type code with its length, or precision and scale.
 */
class H2Domain implements Domain {
    final short type;

    H2Domain(short type) {
        this.type = type;
    }
}

class H2DecimalNumber implements DecimalNumber {
    final BigDecimal value;

    H2DecimalNumber(BigDecimal value) {
        this.value = value;
    }

    public String getString() {
        return value.toPlainString();
    }
}

/**
 * A value held as the Java object H2 binds and returns for its type: Boolean, Long, Double,
 * BigDecimal (type 3, an exact numeric), String, byte[], java.sql.Date, Time, Timestamp or UUID.
 */
class H2Value implements Value {
    final short type;
    Object object;

    H2Value(short type, Object object) {
        this.type = type;
        this.object = object;
    }

    public void set(boolean value) throws ULjException { put(value); }
    public void set(byte value) throws ULjException { put((long) (value & 0xFF)); }
    public void set(char value) throws ULjException { put(String.valueOf(value)); }
    public void set(short value) throws ULjException { put((long) value); }
    public void set(int value) throws ULjException { put((long) value); }
    public void set(long value) throws ULjException { put(value); }
    public void set(float value) throws ULjException { put((double) value); }
    public void set(double value) throws ULjException { put(value); }
    public void set(String value) throws ULjException { put(value); }
    public void set(byte[] value) throws ULjException { put(value); }
    public void set(java.util.Date value) throws ULjException { put(value); }

    public void setNull() {
        object = null;
    }

    /**
     * Converts the given object to this value's type.
     */
    private void put(Object value) throws ULjException {
        try {
            object = convert(type, value);
        } catch (RuntimeException ex) {
            throw new ULjException("cannot set type " + type + " from " + value, -1, ex);
        }
    }

    static Object convert(short type, Object v) {
        if (v == null)
            return null;
        switch (type) {
        case 29:
            if (v instanceof byte[]) {
                ByteBuffer b = ByteBuffer.wrap((byte[]) v);
                return new UUID(b.getLong(), b.getLong());
            }
            return v instanceof UUID ? v : UUID.fromString(v.toString());
        case 24:
            if (v instanceof Number)
                return ((Number) v).longValue() != 0;
            return v instanceof Boolean ? v : (Object) (v.toString().equals("1") || Boolean.parseBoolean(v.toString()));
        case 1: case 2: case 19: case 20:
            if (v instanceof Boolean)
                return (Boolean) v ? 1L : 0L;
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
        case 3:
            return v instanceof BigDecimal ? v : new BigDecimal(v.toString().trim());
        case 4: case 5:
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
        case 6:
            return v instanceof java.util.Date ? new java.sql.Date(((java.util.Date) v).getTime()) : java.sql.Date.valueOf(v.toString());
        case 14:
            return v instanceof java.util.Date ? new java.sql.Time(((java.util.Date) v).getTime()) : java.sql.Time.valueOf(v.toString());
        case 13:
            return v instanceof java.util.Date ? new java.sql.Timestamp(((java.util.Date) v).getTime()) : java.sql.Timestamp.valueOf(v.toString());
        case 11:
            return v instanceof byte[] ? v : v.toString().getBytes(StandardCharsets.UTF_8);
        default:
            return v.toString();
        }
    }

    public String getString() {
        if (object == null)
            return null;
        if (object instanceof byte[])
            return new String((byte[]) object, StandardCharsets.UTF_8);
        return object.toString();
    }

    public byte[] getBytes() {
        if (object instanceof UUID) {
            UUID id = (UUID) object;
            return ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
        }
        return object instanceof byte[] ? (byte[]) object : object == null ? null : getString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Orders by the values themselves where they are of one comparable type, else by their text;
     * NULL comes first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compareValue(Value other) {
        Object o = ((H2Value) other).object;
        if (object == null || o == null)
            return object == null ? (o == null ? 0 : -1) : 1;
        if (object.getClass() == o.getClass() && object instanceof Comparable)
            return ((Comparable) object).compareTo(o);
        if (object instanceof byte[] && o instanceof byte[])
            return java.util.Arrays.compare((byte[]) object, (byte[]) o);
        return getString().compareTo(((H2Value) other).getString());
    }
}
