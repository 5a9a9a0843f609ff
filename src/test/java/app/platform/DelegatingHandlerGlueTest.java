/*
 * Covers five unrelated roles of DelegatingHandler, each picked by its constructor arguments: a
 * fetch-job factory, a loader builder, a crypto provider policy, an event store helper and a
 * service call. The test class itself is the data callback. Load results and failures therefore
 * land in the shared got field that the assertions read.
 */
package app.platform;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.*;
import app.tordevex.FetcherCallback;
import com.bumptech.glide.load.data.DataFetcher;
import engine.FetchContext;
import fetch.*;
import java.io.*;
import java.nio.file.Files;
import java.security.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import service.*;

@RunWith(RobolectricTestRunner.class)
public class DelegatingHandlerGlueTest implements DataFetcher.DataCallback {
    final Context context = RuntimeEnvironment.getApplication();
    Object got;

    /**
     * Both callbacks write the same field, so each assertion casts it to the type its case
     * expects.
     */
    public void onDataReady(Object data) { got = data; }
    public void onLoadFailed(Exception e) { got = e; }

    @Test
    public void createMakesNewJobFromRequest() {
        FetchContext disk = () -> null;
        FetchOptions pool = new FetchOptions() {};
        DelegatingHandler factory = new DelegatingHandler(0, new FetchRequest(disk, pool));
        // Each create call is expected to return a new job that shares the request's disk cache
        // provider and pool.
        FetcherCallback job = (FetcherCallback) factory.create();
        assertNotSame(job, factory.create());
        assertSame(disk, job.diskCacheProvider);
        assertSame(pool, job.pool);
    }

    @Test
    public void buildGivesAssetLoaderForKind9ElseUriLoader() throws Exception {
        File file = File.createTempFile("img", "x");
        Files.write(file.toPath(), new byte[] {7});
        // Kind 3 reads a file URI through the content resolver, and the stream's first byte is the
        // one written above.
        new DelegatingHandler(3, context.getContentResolver()).build(null).buildLoadData(Uri.fromFile(file), 0, 0, null).fetcher.loadData(null, this);
        assertEquals(7, ((InputStream) got).read());
        // Kind 9 goes through the asset manager; a missing asset fails with a
        // FileNotFoundException whose message names the file.
        new DelegatingHandler(9, context.getAssets()).build(null).buildLoadData(Uri.parse("file:///android_asset/no.txt"), 0, 0, null).fetcher.loadData(null, this);
        assertTrue(((FileNotFoundException) got).getMessage().contains("no.txt"));
    }

    /**
     * Conscrypt mode is off, so only the providers this test adds through Security take part.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void getEngineTakesFirstProviderThatAnswers() throws Exception {
        NoSuchAlgorithmException first = new NoSuchAlgorithmException();
        // The source throws for AndroidOpenSSL and otherwise returns the algorithm joined to the
        // provider name, so each result shows which provider answered.
        DelegatingHandler policy = new DelegatingHandler(0, (crypto.EngineSource) (alg, p) -> {
            if (p.getName().equals("AndroidOpenSSL")) throw first;
            return alg + "@" + p.getName();
        });
        // With neither named provider installed, the policy is expected to fail with a fixed
        // message and no cause.
        GeneralSecurityException none = assertThrows(GeneralSecurityException.class, () -> policy.getEngine("AES"));
        assertEquals("No good Provider found.", none.getMessage());
        assertNull(none.getCause());
        Security.addProvider(new Provider("AndroidOpenSSL", "1", "") {});
        // When AndroidOpenSSL is the only one and throws, its exception is kept as the cause. Once
        // Conscrypt is also installed, its answer is returned.
        assertSame(first, assertThrows(GeneralSecurityException.class, () -> policy.getEngine("AES")).getCause());
        Security.addProvider(new Provider("Conscrypt", "1", "") {});
        assertEquals("AES@Conscrypt", policy.getEngine("AES"));
        // Security providers are global to the JVM, so both are removed to leave the list as it
        // was.
        Security.removeProvider("Conscrypt");
        Security.removeProvider("AndroidOpenSSL");
    }

    @Test
    public void getOpensEventStoreAtVersion4WithItsTables() {
        // The value provider hands out the application context, and the object returned is
        // expected to be an open helper.
        SQLiteOpenHelper helper = (SQLiteOpenHelper) new DelegatingHandler(0, (providers.ValueProvider) () -> context).get();
        assertEquals(4, helper.getWritableDatabase().getVersion());
        // The insert has no assertion; it fails the test if the transport_contexts table or its
        // four columns are missing.
        helper.getWritableDatabase().execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", new Object[] {1, "b", 0, 0});
    }

    @Test
    public void acceptSendsOneTransactionToServiceStub() {
        Binder remote = new Binder() {
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The stub is expected to send one transaction with code 1 carrying the interface
                // token, a callback binder, the int 1 and the request string. The remote joins
                // these into got.
                data.enforceInterface("svc");
                got = code + " " + data.readStrongBinder().getClass().getSimpleName() + " " + data.readInt() + data.readString();
                reply.writeNoException();
                return true;
            }
        };
        new DelegatingHandler(new ServiceApi(), new ServiceRequest("req"))
                .accept(new ServiceClient(new ServiceStub(remote, "svc")), new tasks.TaskSource());
        assertEquals("1 TaskCallback 1req", got);
    }
}
