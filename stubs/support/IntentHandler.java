// Stand-in for the cloud messaging SDK's intent handler: keeps each intent it handles.
package support;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class IntentHandler {
    public final List<Intent> handled = new ArrayList<>();

    public void handle(Intent intent) {
        handled.add(intent);
    }
}
