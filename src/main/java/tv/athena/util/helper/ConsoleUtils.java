/*
 * Non-instantiable utility holding the platform line separator and a plain result type for one
 * command run, whose toString joins its three fields on newlines.
 */
package tv.athena.util.helper;

/**
 * <strong>控制台</strong>
 */
public final class ConsoleUtils {

    /**
     * Throwing here blocks creation even through reflection.
     */
    private ConsoleUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 系统中的分行符...
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 一个命令的执行结果
     */
    public static class CommandResult {

        /**
         * 执行结果标记
         */
        public int  result;

        /**
         * 执行成功后的消息
         */
        public String successMsg;

        /**
         * 执行出错后产生的消息
         */
        public String errorMsg;

        @Override
        public String toString() {
            // Example: result 0, successMsg "ok" and errorMsg null give three lines, the last
            // being "errorMsg: null"; a null field prints as null instead of failing.
            return "result: " + result + "\nsuccessMsg: " + successMsg
                    + "\nerrorMsg: " + errorMsg;
        }
    }

}
