package mp4.group.pishtaz.com.mp4;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The project's Robolectric host, used by every test class and StartApp: the Apache HttpClient classes
 * (UploadDialog's multipart upload) come from the app's libraries, not from android-all's legacy
 * org.apache.http subset, whatever class made the sandbox first.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Every sandbox leaves the org.apache.http. package to the parent class loader, so the
     * library's classes are the ones used.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
