package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of running the app, which Android does and Robolectric (this app's host here)
 * does not: it creates each service the manifest declares and registers its binder for
 * bindService, hands each intent the app starts to its service's onStartCommand, creates the
 * activities the app starts (other apps' intents are only kept in {@link #external}), destroys
 * those that finish, and runs the paused main looper in short steps, its clock following real
 * time. A JUnit rule: it starts before each test and closes all after it.
 */
public class Host extends ExternalResource {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents for other apps' activities: music player, system settings, package installer. */
    public final List<Intent> external = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Unicycle> unicycles = new ArrayList<>();
    private int startId;

    @Override
    protected void before() throws Exception {
        for (ServiceInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
            Service service = Robolectric.setupService(cls);
            services.put(info.name, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                    service.onBind(new Intent(app, cls)));
        }
    }

    @Override
    protected void after() {
        while (!stack.isEmpty()) {
            finish(stack.size() - 1);
        }
        for (Unicycle unicycle : unicycles) {
            try {
                unicycle.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Pairs the unicycle stand-in at this address; it is switched off after the test. */
    public Unicycle pair(String address) {
        Unicycle unicycle = Unicycle.pair(address);
        unicycles.add(unicycle);
        return unicycle;
    }

    /** Starts an activity of the app, as the launcher does, and runs the host until it shows. */
    public <T extends Activity> T launch(Class<T> cls) {
        start(new Intent(app, cls));
        step(0);
        return cls.cast(stack.get(stack.size() - 1).get());
    }

    /** The activity in front, null when none. */
    public Activity showing() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Service> T service(Class<T> cls) {
        return cls.cast(services.get(cls.getName()));
    }

    /** Runs the host for this much real time, at least one step. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            sleepAndStep();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the host until the condition holds; false when it does not within 10 s. */
    public boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleepAndStep();
        }
        return true;
    }

    private void sleepAndStep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        step(10);
    }

    private void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric queues bindService intents here too; only started ones carry extras.
            Service service = services.get(intent.getComponent().getClassName());
            if (service != null && intent.getExtras() != null) {
                service.onStartCommand(intent, 0, ++startId);
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            start(intent);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                finish(i);
            }
        }
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return;
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        try {
            stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class),
                    intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null) {
            previous.stop();
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        if (index == stack.size()) {
            controller.pause();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
            controller.stop();
        }
        controller.destroy();
    }
}
