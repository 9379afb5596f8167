/*
 * Byte-size units as powers of 1024: KB is 1024, MB 1,048,576 and GB 1,073,741,824 bytes.
 */
package Entity;

public enum SizeEnum {
    KB(1024L),
    MB(KB.size*1024L),
    GB(MB.size*1024L);

    private long size;

    SizeEnum(long size) {
        this.size = size;
    }

    public long getSize(){
        return this.size;
    }
}
