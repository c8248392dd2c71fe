package ru.gardavex.log.timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import ru.gardavex.log.interactor.LogInteractor;
import rx.Observable;
import rx.Scheduler;

/**
 * Writes the Timber journal ({@link JournalTree}, all that SLog logged lately) to "logs.txt" in the
 * temp folder (the app's cache dir on Android, which CommonFileProvider shares) on the given
 * scheduler.
 */
public class TimberLogInteractor implements LogInteractor {

    static final String FILE_NAME = "logs.txt";

    private final Scheduler scheduler;

    public TimberLogInteractor(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Observable<File> prepareLogs() {
        return Observable.fromCallable(this::write).subscribeOn(scheduler);
    }

    @Override
    public void clear() {
        JournalTree.INSTANCE.clear();
    }

    private File write() throws IOException {
        final File file = new File(System.getProperty("java.io.tmpdir"), FILE_NAME);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), Charset.forName("UTF-8"))) {
            for (String line : JournalTree.INSTANCE.lines()) {
                writer.write(line);
                writer.write('\n');
            }
        }
        return file;
    }
}
