// Stand-in for an outside library's key index that app/index/KeyLookup resolves keys in; the library is not
// served under this name. Only the member KeyLookup calls.
package td;

import java.io.IOException;

public interface KeyIndex {

    int indexOf(String key) throws IOException;
}
