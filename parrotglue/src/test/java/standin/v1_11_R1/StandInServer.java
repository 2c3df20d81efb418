// A stand-in 1.11 server for the tests: the plugin reads the version from this package name.
package standin.v1_11_R1;

public class StandInServer extends standin.v1_14_R1.StandInServer {
}
