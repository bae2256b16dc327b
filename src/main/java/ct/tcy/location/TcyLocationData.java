/*
 * Keeps the latest location result in one static slot: a helper overwrites it after each fix and
 * the manager reads it. Before any write it holds an empty TcyLocation.
 */
package ct.tcy.location;

public class TcyLocationData {
    private static TcyLocation lastTcyLocation = new TcyLocation();

    public static void setTcyLocation(TcyLocation tcyLocation) {
        lastTcyLocation = tcyLocation;
    }

    public static TcyLocation getTcyLocation() {
        return lastTcyLocation;
    }
}
