/*
 * Holds an id, a token and a registration time; copyOf rebuilds one from another info object and
 * keeps null as null.
 */
package app.wrap;

public class InfoSnapshot extends ej.a_2 {

    public InfoSnapshot(String id, String token, long registrationTime) {
        super(id, token, registrationTime);
    }

    public static InfoSnapshot copyOf(ej.a_2 info) {
        return (info == null) ? null : new InfoSnapshot(
                info.a(), info.b(), info.c()
        );
    }
}
