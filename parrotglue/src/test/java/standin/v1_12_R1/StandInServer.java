// A stand-in 1.12 server for the tests: the plugin reads the version from this package name.
package standin.v1_12_R1;

public class StandInServer extends standin.v1_14_R1.StandInServer {
}
