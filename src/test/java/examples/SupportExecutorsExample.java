package examples;

import app.network.AuthCheckingExecutor;
import app.network.GetExecutor;
import app.network.HttpResponse;
import app.network.RequestExecutor;
import app.network.RequestSpec;
import app.network.UrlConnectionTransport;
import app.network.error.ApiException;

import org.junit.Test;

import java.util.Map;

import stubs.server.StandInServer;

/**
 * The support SDK's REST executors as a library: asks the stand-in support service for its
 * configuration, with and without the app's token, and prints the answers.
 * Run: mvn -q test -Dtest=SupportExecutorsExample
 */
public class SupportExecutorsExample {

    @Test
    public void run() throws Exception {
        // No fixed port here; every address is built from server.url().
        try (StandInServer server = StandInServer.start(0)) {
            RequestExecutor config = new AuthCheckingExecutor(
                    new GetExecutor(new UrlConnectionTransport(), server.url() + "/support/config"));
            HttpResponse answer = config.execute(new RequestSpec(Map.of("app_id", "app-1"),
                    Map.of("Authorization", "Bearer app-1")));
            System.out.println("With the app's token: " + answer.getStatusCode() + " " + answer.getBody());
            try {
                // No Authorization header, so an ApiException is expected. If the call returns
                // instead of throwing, nothing is printed for this case.
                config.execute(new RequestSpec(Map.of("app_id", "app-1"), Map.of()));
            } catch (ApiException e) {
                System.out.println("Without a token: " + e.errorType + " " + e.errorType.statusCode);
            }
        }
    }
}
