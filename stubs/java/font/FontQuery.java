// Stand-in for androidx.core.provider.FontRequest as support/SupportUtils.createEmojiConfig (library code the
// app never calls) names it: the provider authority, package, query and certificates.
package font;

import java.util.List;

public final class FontQuery {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List certificates;

    public FontQuery(String providerAuthority, String providerPackage, String query, List certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }
}
