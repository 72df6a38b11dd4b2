/*
 * Runs one clone-detection pass from command-line key=value params. It resets static counters and
 * lists, loads settings into Config by reflection, gathers the source files, loads a State and
 * tokenizes. Unless only tokenizing was asked for, it then builds a suffix array and runs one of
 * four parsers. The static files list, tokenIndexList and state are handed as the same objects to
 * the Tokenizer, the SuffixArrayBuilder and the chosen parser, so those stages share that data.
 * The steps must run in the order cloneDetect calls them, because later stages take Config values
 * and objects that earlier stages set.
 */
package com.galnotix;

import com.company.CPUSnippetParser;
import com.company.DataZParser;
import com.company.GPUSnippetParser;
import com.company.SuffixArrayBuilder;
import com.company.Tokenizer;
import com.company.UnionFindParser;
import com.company.UnionFindParserForLong;
import com.company.config.Config;
import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.State;
import com.company.utils.FileUtil;
import com.company.utils.Filetraves;
import com.company.utils.FiletravesNIOimpl;
import com.company.utils.MyTimer;
import com.company.utils.StateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.plugin.com.TypeConverter;

public class SagaShell {

    /**
     * Holds the source files to process; loadFiles fills it, and its directory branch replaces
     * this reference, so read it only after loadFiles.
     */
    private static List<File> files = new ArrayList<>();
    /**
     * Passed as the same list instance to the Tokenizer, the SuffixArrayBuilder and whichever
     * parser is picked; resetStaticVar empties it between runs.
     */
    private static List<Long> tokenIndexList = new ArrayList<>();
    /**
     * Null until loadState runs; its value is passed into the Tokenizer and the snippet parsers.
     */
    private static State state;


    private static final Logger log = LoggerFactory.getLogger(SagaShell.class);

    private static final String HELP = "You can use 'java -jar CloneManager.jar help' for help";
    /**
     * Printed only when the sole param is 'help', in any letter case.
     */
    private static final String USAGE = "usage: java -jar CloneManager.jar [params]\n" +
            "example: java -jar CloneManager.jar language=java\n" +
            "[params] are as follows:\n" +
            "dataset: The path of the parent directory of projects\n" +
            "language: The type of source files(java, c, cpp, py, js, go, common)\n" +
            "extensions: The comma-separated file suffixes\n" +
            "threshold: The threshold of clone detection(0 ~ 1)\n" +
            "mlc: The minimum token number of a method\n" +
            "mlcc: The minimum token number of a snippet\n" +
            "minLine: The minimum line number of a method\n" +
            "sepNum: The separator number of token piece\n" +
            "exe: The path of executable file\n" +
            "granularity: The detection granularity, including file, method, snippet\n" +
            "openStringHash: Whether open string hash in tokenize progress,0 for close, 1 for open\n" +
            "useLongType: Use long data type to store middle data,0 for int, 1 for long\n" +
            "useGPU: Whether or not use gpu to detect in snippet granularity, 0 for off, 1 for on\n" +
            "tokenize: Whether tokenize sources files or not, 0 for off, 1 for on\n" +
            "onlyTokenize: Only execute tokenize process,0 for off, 1 for on";


    /**
     * Config.dataset is either a directory to scan for files, or a plain file that lists one path
     * per line. The list-file branch appends to the list that resetStaticVar emptied, while the
     * directory branch replaces it.
     */
    private static void loadFiles() throws IOException {
        log.info("loading file list...");
        //如果dataset是目录，就将这个目录下面的所有文件都加载
        //如果是文件，就说明这个文件里面是各个文件的路径，一个个加载
        File dataset=new File(Config.dataset);
        if(dataset.isFile()){
            List<String>paths=FileUtil.readLines(Config.dataset);
            for(String path:paths){
                files.add(new File(path));
            }
        }else {
            Filetraves filetraves = new FiletravesNIOimpl(Config.dataset);
            files = filetraves.directoryAllFileList();
            //将文件记录也记录在result/files.txt
            try(BufferedWriter writer = new BufferedWriter(new FileWriter("result/files.txt"))) {
                for (File f : files) {
                    writer.write(f.getAbsolutePath());
                    writer.newLine();
                }
                writer.flush();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
        log.info("{} files have been loaded", files.size());
    }

    private static void loadState() {
        log.info("loading state...");
        state = StateUtil.load();
    }

    private static void makeResultFolder() {
        // Relative to the working directory, the same base that the result/ paths in loadFiles and
        // CMConstants use.
        File resultFolder = new File("result");
        if (!resultFolder.exists()) {
            resultFolder.mkdir();
        }
    }

    private static void checkArgs(String[] args) {
        if(args.length == 0) {
            log.info("usage: java -jar CloneDetection.jar repoFolder");
            System.exit(0);
        }
        if(!new File(args[0]).exists()) {
            log.error("{} 不存在\n", args[0]);
            System.exit(0);
        }
        Config.dataset = args[0];
    }

    /**
     * Each param must be key=value, where key is the exact name of a static field in Config. The
     * value is converted to that field's type and set by reflection. Returns false after printing
     * a message on empty input, "help", a missing '=' or value, or an unknown field.
     */
    private static boolean checkAndLoadParams(String[] configs){
        if(configs.length==0){
            System.out.println("Params cannot be empty.\n" + HELP);
            return false;
        }

        if(configs.length==1&&configs[0].equalsIgnoreCase("help")){
            System.out.println(USAGE);
            return false;
        }


        for (String config : configs) {
            // "key=" or "=" has no value to take, so it is a wrong format as well.
            if (!config.contains("=") || config.split("=").length < 2) {
                System.out.printf("Wrong params format '%s'\n%s\n", config, HELP);
                return false;
            }
            // Only the text before the first '=' and the text between the first and second '=' are
            // used, e.g. 'threshold=0.7' gives key threshold and value 0.7, while 'a=b=c' gives
            // value b.
            String key = config.split("=")[0];
            String value = config.split("=")[1];
            try {
                log.info(String.format("process argument '%s=%s'", key, value));
                Field field = Config.class.getDeclaredField(key);
                field.setAccessible(true);
                // The field is static, so the target object is null; the string is converted to
                // the field's declared type before it is stored.
                field.set(null, TypeConverter.convertObject(field.getType(), value));
            }catch (NoSuchFieldException | IllegalAccessException e){
                System.out.println("Undeclared variable.\n" + HELP);
                return false;
            }

        }
        // Derived after all params, so extensions may be given in any position; e.g. 'java,c'
        // gives {"java","c"}, and with no extensions param Config's current value is split.
        Config.extensionArray=Config.extensions.split(",");
        return true;
    }
    public static void cloneDetect(String[] configs)throws IOException{
        // Runs first so measure and token IDs and both lists start fresh even when cloneDetect is
        // called more than once in one JVM.
        resetStaticVar();
        if(!checkAndLoadParams(configs)){
            return;
        }
        // Timing starts only after params are accepted, so it covers loading, tokenizing and
        // parsing.
        long start = System.currentTimeMillis();

        // The folder must exist before loadFiles writes result/files.txt.
        makeResultFolder();
        loadFiles();
        loadState();
        Tokenizer tokenizer = new Tokenizer(state, tokenIndexList, files);

        tokenizer.tokenize();

        // With onlyTokenize set to any non-zero value, the suffix array and parsing are skipped
        // and only the total time is logged.
        if (Config.onlyTokenize==0){
            SuffixArrayBuilder builder = new SuffixArrayBuilder(tokenIndexList);
            builder.build();


            DataZParser parser = null;
            // Compared ignoring case: any granularity other than 'snippet' goes to a union-find
            // parser built on the Tokenizer's QuickFindUF; e.g. granularity=method with
            // useLongType=1 picks UnionFindParserForLong.
            if (!Config.granularity.equalsIgnoreCase("snippet")) {
                if (Config.useLongType == 0) {
                    parser = new UnionFindParser(tokenIndexList, tokenizer.getQuickFindUF());
                } else {
                    parser = new UnionFindParserForLong(tokenIndexList, tokenizer.getQuickFindUF());
                }
            } else {
                // Only the value 1 selects the GPU parser; any other useGPU value falls back to
                // the CPU parser.
                if (Config.useGPU == 1){
                    parser = new GPUSnippetParser(tokenIndexList, files, state);
                } else {
                    parser = new CPUSnippetParser(tokenIndexList, files, state);
                }
            }
            // parser cannot be null here, because every branch above assigns one.
            parser.parseDataZ();
        }

        long end = System.currentTimeMillis();
        String timeCost = MyTimer.convert(end - start);
        log.info("total time cost: {}", timeCost);
    }

    // 每次运行前清理静态变量
    public static void resetStaticVar() {
        // Fresh atomic counters replace the old ones, so IDs handed out in the next run restart
        // from 0.
        Measure.measureID = new AtomicInteger(0);
        Measure.measureList.clear();
        Word.tokenID = new AtomicLong(0);
        Word.line = new AtomicLong(0);
        tokenIndexList.clear();
        files.clear();
    }

    public static void main(String[] args) throws IOException {
        // The raw command-line args are the key=value params.
        cloneDetect(args);
    }

}
