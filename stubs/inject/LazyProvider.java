// Stand-in for the cloud SDKs' dependency provider.
package inject;

public interface LazyProvider {
    Object get();
}
