/*
 * Parses the Java source files named on the command line with the system compiler, without type
 * checking or code generation, prints every collected diagnostic to standard error, and exits with
 * status 1 if any were reported.
 */
import com.sun.source.util.JavacTask;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/** 语法检查：只解析给出的源文件，有错误即失败。 */
public final class ParseCheck {
    public static void main(String[] args) throws Exception {
        final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        final DiagnosticCollector<JavaFileObject> errors = new DiagnosticCollector<>();
        final StandardJavaFileManager files = compiler.getStandardFileManager(null, null, null);
        ((JavacTask) compiler.getTask(null, files, errors, null, null, files.getJavaFileObjects(args))).parse();
        errors.getDiagnostics().forEach(System.err::println);
        // Any diagnostic fails the check, including warnings and notes, not only errors.
        if (!errors.getDiagnostics().isEmpty()) System.exit(1);
        System.out.println("parsed " + args.length + " files");
    }
}
