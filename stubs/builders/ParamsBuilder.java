// Stand-in for the remote config SDK's custom signals builder.
package builders;

import java.util.Map;

public class ParamsBuilder {
    public Map values;
}
