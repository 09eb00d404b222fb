// Stands in for Play services' FusedLocationProviderClient interface.
package H2;

public interface h_2 {
}
