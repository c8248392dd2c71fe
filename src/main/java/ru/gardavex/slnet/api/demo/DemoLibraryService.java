/*
 * Answers event-description requests locally by mapping a fixed set of event ids to localized
 * string resources. getEventDescription wraps one id in a single-element response, and
 * getEventDescriptions returns a fixed list of ten ids. Both resolve their text through the
 * private getString switch.
 */
package ru.gardavex.slnet.api.demo;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.http.Path;

import ru.gardavex.slnet.R;
import ru.gardavex.slnet.api.SlnetLibraryService;
import ru.gardavex.slnet.api.v2.library.GetEventDescriptionResponse;
import ru.gardavex.slnet.model.event.EventDescription;

import rx.Observable;

public class DemoLibraryService implements SlnetLibraryService {

    private Context context;

    public DemoLibraryService(Context context) {
        // Keeps the application context instead of the passed one, so the service does not hold on
        // to the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<GetEventDescriptionResponse> getEventDescription(@Path("id") Integer eventId) {
        // The response is built when this method is called, not on subscription, because
        // Observable.just takes an already-made value. An id outside the switch yields a
        // description with null text.
        return Observable.just(new GetEventDescriptionResponse(Collections.singletonList(new EventDescription(eventId, getString(eventId)))));
    }

    @Override
    public Observable<GetEventDescriptionResponse> getEventDescriptions() {
        // defer postpones building the list and reading the ten strings until each subscription,
        // and every subscriber gets a freshly built response.
        return Observable.defer(() -> {
            List<EventDescription> descriptions = Arrays.asList(
                    new EventDescription(402, getString(402)),
                    new EventDescription(401, getString(401)),
                    new EventDescription(407, getString(407)),
                    new EventDescription(410, getString(410)),
                    new EventDescription(409, getString(409)),
                    new EventDescription(411, getString(411)),
                    new EventDescription(502, getString(502)),
                    new EventDescription(501, getString(501)),
                    new EventDescription(602, getString(602)),
                    new EventDescription(601, getString(601))
            );
            return Observable.just(new GetEventDescriptionResponse(descriptions));
        });
    }

    private String getString(Integer eventId) {

        // The switch unboxes eventId, so a null id throws NullPointerException. Every unlisted id
        // falls to default and returns null.
        switch (eventId) {

            case 401:
                return context.getString(R.string.demo_lib_hijack_on);

            case 402:
                return context.getString(R.string.demo_lib_hijack_off);

            case 407:
                return context.getString(R.string.demo_lib_hijack_error);

            case 409:
                return context.getString(R.string.demo_lib_service_on);

            case 410:
                return context.getString(R.string.demo_lib_service_off);

            case 411:
                return context.getString(R.string.demo_lib_service_error);

            case 501:
                return context.getString(R.string.demo_lib_arm_off);

            case 502:
                return context.getString(R.string.demo_lib_arm_on);

            case 601:
                return context.getString(R.string.demo_lib_engine_off);

            case 602:
                return context.getString(R.string.demo_lib_engine_on);

            default:
                return null;
        }
    }
}
