/*
 * Builds one text block per message: an optional thread line, then up to methodCount frames of the
 * current stack, then the message. It hands the block to an AndroidLogNode under a tag joined from
 * the fixed tag and the per-call tag. Builder holds the defaults until build copies them into
 * final fields.
 */
package app.log;

/**
 * Writes each message under one tag, optionally headed by the thread name and the calling
 * methods, through an {@link AndroidLogNode}.
 */
public class PrettyFormatStrategy implements LogWriter {

    private final String tag;
    private final int methodCount;
    private final boolean showThreadInfo;
    private final LogPrinter printer = new AndroidLogNode();

    private PrettyFormatStrategy(Builder builder) {
        tag = builder.tag;
        methodCount = builder.methodCount;
        showThreadInfo = builder.showThreadInfo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void println(int priority, String onceOnlyTag, String message) {
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // Stack frames run from innermost outward, so the first frames kept are the nearest
        // callers. With methodCount 0 or below, no frames are printed.
        int printed = 0;
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String name = element.getClassName();
            // The frames of the logger's own package, of Thread.getStackTrace and of the VM stack
            // helpers are skipped, so the printed frames start at the code that logged.
            if (printed < methodCount && !name.startsWith("app.log.") && !name.startsWith("java.lang.Thread")
                    && !name.startsWith("dalvik.system.")) {
                text.append(element).append('\n');
                printed++;
            }
        }
        text.append(message);
        // A null per-call tag keeps the fixed tag. Otherwise "net" gives "PRETTY_LOGGER-net" with
        // the default tag.
        printer.println(priority, onceOnlyTag == null ? tag : tag + "-" + onceOnlyTag, text.toString());
    }

    public static class Builder {
        private String tag = "PRETTY_LOGGER";
        private int methodCount = 2;
        private boolean showThreadInfo = true;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
