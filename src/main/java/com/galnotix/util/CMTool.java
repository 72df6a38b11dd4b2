package com.galnotix.util;

import com.galnotix.constants.CMConstants;
import com.galnotix.model.CMMeasure;
import com.galnotix.model.CMSnippet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that read and write clone-result CSV files. The default "result/..." paths
 * resolve against the process working directory.
 */
public class CMTool {

  private static final Logger log = LoggerFactory.getLogger(CMTool.class);


  /**
   * <p>
   * 删除文件（文件夹）
   * </p>
   * 
   * @param file 要删除的文件对象
   */
  public static void delete(File file) {
    // Children are removed first because File.delete does not remove a non-empty directory. Its
    // boolean result is ignored, so a failed delete is silent.
    if (file.isDirectory()) {
      for (File f : file.listFiles()) {
        delete(f);
      }
    }
    file.delete();
  }

  /**
   * <p>
   * Read code fragment from file.
   * </p>
   * 
   * @param path the file path
   * @param startLine the start line of code fragment
   * @param endLine the end line of code fragment
   * @return a list which stores the lines of the code fragment we read,
   *         if there is no file, {@link #readCodeFragment(String, int, int)} will return null.
   * @throws IOException
   */
  public static List<String> readCodeFragment(String path, int startLine, int endLine)
      throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      log.warn("readCodeFragment: " + path + " does not exist.");
      return null;
    }

    FileReader fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);
    List<String> codeFrag = new LinkedList<String>();
    // Lines are 1-based and both ends are inclusive. startLine 3 and endLine 5 skip two lines and
    // return three. An endLine below startLine returns an empty list.
    int nextLine = 1;
    // read until startLine
    while (nextLine < startLine) {
      br.readLine();
      nextLine++;
    }
    // read to endLine and store lines
    while (nextLine <= endLine) {
      codeFrag.add(br.readLine());
      nextLine++;
    }
    br.close();
    // preprocess lines; the returned list still holds the lines as read
    preprocessCodeFragment(codeFrag);
    return codeFrag;
  }

  /**
   * <p>
   * preprocess code fragment before compared.
   * </p>
   * 
   * @param codeFrag read code fragment we get
   * @return a string of code fragment after preprocess, which is used for comparison.
   */
  private static String preprocessCodeFragment(List<String> codeFrag) {
    // Blank lines are dropped and each line is trimmed before all lines are joined with no
    // separator. Line breaks and indentation stop mattering, but spaces inside a line still count.
    // For example, ["  int x;", "", "\tx++;"] becomes "int x;x++;", the same as the single line
    // "int x;x++;".
    StringBuilder sb = new StringBuilder();
    // preprocess lines, skip empty lines and trim to ignore different tabs or spaces
    for (String line : codeFrag) {
      if (!line.equals("")) {
        sb.append(line.trim());
      }
    }
    return sb.toString();
  }

  /**
   * <p>
   * Judge whether two code fragments are equal or not.
   * </p>
   * 
   * @param codeFrag1
   * @param codeFrag2
   * @return two code fragments are equal or not
   */
  public static boolean isTwoCodeFragEqual(List<String> codeFrag1, List<String> codeFrag2) {
    // Equality is exact string equality of the preprocessed text, so two fragments that differ
    // only in line breaks, indentation or blank lines compare equal. A null fragment, whose file
    // readCodeFragment did not find, equals nothing.
    if (codeFrag1 == null || codeFrag2 == null) {
      return false;
    }
    String codeFragString1 = preprocessCodeFragment(codeFrag1);
    String codeFragString2 = preprocessCodeFragment(codeFrag2);
    return codeFragString1.equals(codeFragString2);
  }

  /**
   * <p>
   * Read the {@code files.txt} and return the list of file path string that will be detected.
   * </p>
   * 
   * @return a list of file path that will be detected
   * @throws IOException
   */
  public static LinkedList<String> getDetectedFilesPath() throws IOException {
    String path = "result/files.txt";
    return getDetectedFilesPath(path);
  }

  /**
   * <p>
   * Read the {@code path} and return the list of file path string that will be detected.<br>
   * To run this method, path need exist.
   * </p>
   * 
   * @param path the path of {@code files.txt}
   * @return a list of file path that will be detected
   * @throws IOException
   */
  public static LinkedList<String> getDetectedFilesPath(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      log.warn("getDetectedFilesPath: " + path + " does not exist.");
      return null;
    }

    FileReader fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);
    String temp = br.readLine();
    LinkedList<String> fileList = new LinkedList<String>();
    // Every line is kept as read, blank lines included, in file order.
    while (temp != null) {
      fileList.add(temp);
      temp = br.readLine();
    }
    br.close();
    return fileList;
  }

  /**
   * <p>
   * Read the {@code MeasureIndex.csv} and get the measure index map.
   * </p>
   * 
   * @return the measure index map
   * @throws IOException
   */
  public static HashMap<Integer, CMMeasure> getMeasureIndex() throws IOException {
    String path = "result/MeasureIndex.csv";
    return getMeasureIndex(path);
  }

  /**
   * <p>
   * Read the {@code MeasureIndex.csv} and get the measure index map.<br>
   * To run this method, path need exist.
   * </p>
   * 
   * @param path the path of {@code MeasureIndex.csv}
   * @return the measure index map
   * @throws IOException
   */
  public static HashMap<Integer, CMMeasure> getMeasureIndex(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      log.warn("getMeasureIndex: " + path + " does not exist.");
      return null;
    }

    FileReader fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);
    String temp = br.readLine();

    HashMap<Integer, CMMeasure> measureMap = new HashMap<Integer, CMMeasure>();
    // Key is ID, value is CMMeasure object
    while (temp != null) {
      // There is no header skip, so every line, the first included, must have an integer id, text,
      // and two integers. A blank line makes parseInt throw, and a repeated id keeps the last row.
      String line[] = temp.split(",");
      CMMeasure cmMeasure = new CMMeasure(Integer.parseInt(line[0]), line[1],
          Integer.parseInt(line[2]), Integer.parseInt(line[3]));
      measureMap.put(Integer.valueOf(line[0]), cmMeasure);
      // Key is ID, value is CMMeasure object
      temp = br.readLine();
    }
    br.close();

    return measureMap;
  }

  /**
   * <p>
   * Read the {@code result/type12_snippet_result.csv} and get a map of all type 1&2 snippets.
   * </p>
   * 
   * @return a murge map of all type 1&2 snippets
   * @throws IOException
   */
  public static HashMap<Integer, List<CMSnippet>> getType12Snippet() throws IOException {
    String path = "result/type12_snippet_result.csv";
    return getSnippetResult(path);
  }

  /**
   * <p>
   * Save the snippet result map as file.
   * </p>
   * 
   * @param pathAndName the path and name to save
   * @param resultMap the snippet result map to save
   * @throws IOException 
   */
  private static void saveSnippetResult(String pathAndName, HashMap<Integer, List<CMSnippet>> resultMap) throws IOException {
    FileWriter fw = new FileWriter(pathAndName);
    BufferedWriter bw = new BufferedWriter(fw);
    // write to file
    Object[] keyList = resultMap.keySet().toArray();
    Arrays.sort(keyList);
    for (Object oKey : keyList) {
      for (CMSnippet cmSnippet : resultMap.get(oKey)) {
        bw.write(cmSnippet.toString());
        bw.newLine();
      }
      bw.newLine();
    }
    bw.close();
    fw.close();
  }

  /**
   * <p>
   * Read the {@code result/type12_snippet_result.csv}, fetch snippets with exactly the same code
   * fragments into {@code result/type1_snippet_result.csv}, fetch other snippets into
   * {@code result/type2_snippet_result.csv}.
   * </p>
   */
  public static void splitType12SnippetIntoType1AndType2() throws IOException {
    String path = "result/type12_snippet_result.csv";
    splitType12SnippetIntoType1AndType2(path);
  }

  /**
   * <p>
   * Read the {@code path}, fetch snippets with exactly the same code fragments into
   * {@code type1_snippet_result.csv}, fetch other snippets into
   * {@code type2_snippet_result.csv}, both in the directory of {@code path}.<br>
   * To run this method, path need exist.
   * </p>
   * 
   * @param path the path of type12 snippet result
   */
  public static void splitType12SnippetIntoType1AndType2(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      log.warn("splitType12SnippetIntoType1AndType2: " + path + " does not exist.");
      return;
    }

    // key represents group id, value represents all snippets in a group
    HashMap<Integer, List<CMSnippet>> type12Map = getSnippetResult(path);

    // maps for type1&type2
    HashMap<Integer, List<CMSnippet>> type1Map = new HashMap<Integer, List<CMSnippet>>();
    HashMap<Integer, List<CMSnippet>> type2Map = new HashMap<Integer, List<CMSnippet>>();

    for (Map.Entry<Integer, List<CMSnippet>> entry : type12Map.entrySet()) {
      int groupId = entry.getKey();
      List<CMSnippet> cmSnippetList = entry.getValue();
      boolean isAllCodeFragEqual = true;

      // get the code fragment of the snippet in the list
      for (int i = 0; i < cmSnippetList.size() - 1; i++) {
        // get the first code fragment
        CMSnippet cmSnippet_i = cmSnippetList.get(i);
        List<String> codeFrag_i =
            readCodeFragment(cmSnippet_i.getPath(),
                cmSnippet_i.getMethodStartLine() + cmSnippet_i.getSnippetStartLine() - 1,
                cmSnippet_i.getMethodStartLine() + cmSnippet_i.getSnippetEndLine() - 1);

        for (int j = i + 1; j < cmSnippetList.size(); j++) {
          // get the second code fragment
          CMSnippet cmSnippet_j = cmSnippetList.get(j);
          List<String> codeFrag_j =
              readCodeFragment(cmSnippet_j.getPath(),
                  cmSnippet_j.getMethodStartLine() + cmSnippet_j.getSnippetStartLine() - 1,
                  cmSnippet_j.getMethodStartLine() + cmSnippet_j.getSnippetEndLine() - 1);

          // judge whether two code fragmens are totally the same or not
          if (!isTwoCodeFragEqual(codeFrag_i, codeFrag_j)) {
            isAllCodeFragEqual = false;
            // if false, ignore the following comparison
            break;
          }
        }
        // if false, break directly
        if (!isAllCodeFragEqual) {
          break;
        }
      }

      if (isAllCodeFragEqual) {
        type1Map.put(groupId, cmSnippetList);
      } else {
        type2Map.put(groupId, cmSnippetList);
      }
    }

    // compute the parent path of "type12_snippet_result.csv"
    // that's also the path of "type1/2_snippet_result.csv"
    String parentPath = file.getParentFile().getCanonicalPath();
    // save type1 and type2 snippet result
    saveSnippetResult(parentPath + File.separator + "type1_snippet_result.csv", type1Map);
    saveSnippetResult(parentPath + File.separator + "type2_snippet_result.csv", type2Map);
  }

  /**
   * <p>
   * Read the {@code result/type1_snippet_result.csv} and get a map of all type 1 snippets.
   * </p>
   * 
   * @return a merged map of all type 1 snippets
   * @throws IOException
   */
  public static HashMap<Integer, List<CMSnippet>> getType1Snippet() throws IOException {
    String path = CMConstants.TYPE1_SNIPPET_CLONE_GROUP_FILENAME;
    File file = new File(path);
    // A missing type1 file regenerates both type1 and type2 from the default type12 file. If that
    // file is also missing, the split only logs, and getSnippetResult then returns null.
    if (!file.exists()) {
      splitType12SnippetIntoType1AndType2();
    }
    return getSnippetResult(path);
  }

  /**
   * <p>
   * Read the {@code result/type2_snippet_result.csv} and get a map of all type 2 snippets.
   * </p>
   * 
   * @return a merged map of all type 2 snippets
   * @throws IOException
   */
  public static HashMap<Integer, List<CMSnippet>> getType2Snippet() throws IOException {
    String path = CMConstants.TYPE2_SNIPPET_CLONE_GROUP_FILENAME;
    File file = new File(path);
    // A missing type2 file regenerates both type1 and type2 from the default type12 file.
    if (!file.exists()) {
      splitType12SnippetIntoType1AndType2();
    }
    return getSnippetResult(path);
  }


  /**
   * <p>
   * Read the {@code result/type3_snippet_result.csv} and get a map of all type 3 snippets.
   * </p>
   * 
   * @return a merged map of all type 3 snippets
   * @throws IOException
   */
  public static HashMap<Integer, List<CMSnippet>> getType3Snippet() throws IOException {
    String path = "result/type3_snippet_result.csv";
    return getSnippetResult(path);
  }

  /**
   * <p>
   * Read the {@code path} and get detailed snippet reault map.<br>
   * To run this method, path need exist.
   * </p>
   * 
   * @param path the path of snippet result file
   * @return a murged map of every snippet result map
   * @throws IOException
   */
  public static HashMap<Integer, List<CMSnippet>> getSnippetResult(String path)
      throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      log.warn("getSnippetResult: " + path + " does not exist.");
      return null;
    }

    FileReader fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);

    HashMap<Integer, List<CMSnippet>> resultMap = new HashMap<Integer, List<CMSnippet>>();

    // key represents group id, value represents all snippets in a group
    String temp = br.readLine();
    // Grouping follows the first column, not the blank separator lines. Rows with the same group
    // id in different blocks merge into one list, kept in file order.
    while (temp != null) {
      // reach at the end of one group
      if (temp.equals("")) {
        // read next line
        temp = br.readLine();
        continue;
      }

      // Each non-blank line needs nine comma-separated fields, with text only in the third. The
      // first field is both the map key and the snippet's first constructor argument.
      String line[] = temp.split(",");

      int groupId = Integer.parseInt(line[0]);

      // get read snippet
      CMSnippet cmSnippet = new CMSnippet(Integer.parseInt(line[0]), Integer.parseInt(line[1]),
          line[2], Integer.parseInt(line[3]), Integer.parseInt(line[4]), Integer.parseInt(line[5]),
          Integer.parseInt(line[6]), Integer.parseInt(line[7]), Integer.parseInt(line[8]));

      if (resultMap.containsKey(groupId)) {
        resultMap.get(groupId).add(cmSnippet);
      } else {
        List<CMSnippet> list = new LinkedList<CMSnippet>();
        list.add(cmSnippet);
        resultMap.put(groupId, list);
      }

      // read next line
      temp = br.readLine();
    }
    br.close();

    return resultMap;
  }

  /**
   * <p>
   * Read {@code result/type123_method_pair_result.csv} and return a method pair result map.
   * </p>
   * 
   * @return a result map of method pair
   * @throws IOException
   */
  public static HashMap<String, Float> getMethodPairResult() throws IOException {
    String path = "result/type123_method_pair_result.csv";
    return getMethodPairResult(path);
  }

  /**
   * <p>
   * Read path and return a method pair result map.<br>
   * To run this method, path need exist.
   * </p>
   * 
   * @param path the path of {@code type123_method_pair_result.csv}
   * @return a result map of method pair
   * @throws IOException
   */
  public static HashMap<String, Float> getMethodPairResult(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      log.warn("getMethodPairResult: " + path + " does not exist.");
      return null;
    }

    FileReader fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);

    HashMap<String, Float> pairMap = new HashMap<String, Float>();

    for (String line = br.readLine(); line != null; line = br.readLine()) {
      String[] infos = line.split(",");
      // The key is the first two columns joined by a comma, exactly as written and untrimmed.
      // Lookups must use the same order and spelling: "3,7" never matches a row stored as "7,3". A
      // repeated pair keeps its last value.
      pairMap.put(infos[0] + "," + infos[1], Float.parseFloat(infos[2]));
    }
    br.close();

    return pairMap;
  }

  /**
   * <p>
   * Classify method groups from {@code type123_method_group_result.csv} into type 1, 2 and 3,
   * respectively.<br>
   * We will store them into {@code type1_method_group_result.csv/type2_method_group_result.csv/type3_method_group_result.csv}.
   * </p>
   * 
   * @throws IOException 
   */
  public static void splitType123MethodIntoEachType() throws IOException {
    String pairPath = "result/type123_method_pair_result.csv";
    String groupPath = "result/type123_method_group_result.csv";
    String measurePath = "result/MeasureIndex.csv";
    splitType123MethodIntoEachType(pairPath, groupPath, measurePath);
  }

  /**
   * <p>
   * Save the {@code groupList} as {@code pathAndName}.
   * </p>
   * 
   * @param pathAndName the path and name to save
   * @param groupList the result group list to save
   * @throws IOException
   */
  private static void saveMethodGroupResult(String pathAndName, List<String[]> groupList)
      throws IOException {
    FileWriter fw = new FileWriter(pathAndName);
    BufferedWriter bw = new BufferedWriter(fw);
    for (String[] group : groupList) {
      StringBuilder sb = new StringBuilder();
      for (String measureId : group) {
        sb.append(measureId);
        sb.append(",");
      }
      // This removes the trailing comma. It relies on every group having at least one element,
      // since on an empty group deleteCharAt(-1) throws.
      sb.deleteCharAt(sb.length() - 1);
      // write to file
      bw.write(sb.toString());
      bw.newLine();
    }
    bw.close();
    fw.close();
  }

  /**
   * <p>
   * Classify method groups from {@code groupPath} into type 1, 2 and 3, respectively.<br>
   * We will store them into {@code type1_method_group_result.csv/type2_method_group_result.csv/type3_method_group_result.csv}.
   * </p>
   * 
   * @param pairPath the path of {@code method_pair_result.csv}
   * @param groupPath the path of {@code method_group_result.csv}
   * @param measurePath the path of {@code MeasureIndex.csv}
   * @throws IOException 
   */
  public static void splitType123MethodIntoEachType(String pairPath, String groupPath,
      String measurePath) throws IOException {
    // All three files are read before any null check, so several missing inputs each log a warning
    // before the method returns. Nothing is written in that case.
    HashMap<String, Float> pairMap = getMethodPairResult(pairPath);
    LinkedList<String[]> type123GroupList = getMethodGroupResult(groupPath);
    HashMap<Integer, CMMeasure> measureMap = getMeasureIndex(measurePath);

    if (pairMap == null) {
      log.warn("splitType123MethodIntoEachType: pairMap is null.");
      return;
    }
    if (type123GroupList == null) {
      log.warn("splitType123MethodIntoEachType: type123GroupList is null.");
      return;
    }
    if (measureMap == null) {
      log.warn("splitType123MethodIntoEachType: measureMap is null.");
      return;
    }

    LinkedList<String[]> type1GroupList = new LinkedList<String[]>();
    LinkedList<String[]> type2GroupList = new LinkedList<String[]>();
    LinkedList<String[]> type3GroupList = new LinkedList<String[]>();
    for (String[] group : type123GroupList) {
      // judge whether exists any method pair whose similarity is less than 1.0
      boolean existSimilarityLessThanOne = false;

      outer: for (int i = 0; i < group.length - 1; i++) {
        for (int j = i + 1; j < group.length; j++) {
          // get the key to find the method pair
          String key = group[i] + "," + group[j];
          // A pair absent from the pair file does not count against the group. A group whose pairs
          // are all absent goes on to the code comparison as if every similarity were 1.0.
          if (!pairMap.containsKey(key)) {
            // ignore it if method pair doesn't exist
            continue;
          }

          // get the corresponded result value
          float value = pairMap.get(key);

          // Any similarity below 1.0 makes the group type 3. Values of 1.0 or more move on to the
          // exact code comparison.
          if (value < 1.0f) {
            // find a similarity less than 1.0, thus type 3
            existSimilarityLessThanOne = true;
            break outer;
          }
        }
      }

      if (existSimilarityLessThanOne) {
        type3GroupList.add(group);
      } else {
        // if all similarities are exactly 1.0,
        // thus type 1 OR type 2
        // further comparison between two methods, to judge whether they are identical or not

        // judge whether exists any method pair whose code fragment is not equal
        boolean existNotEqualCodeFrag = false;

        // A group with a single id skips both loops and is classed as type 1, as are all groups
        // whose fragments all compare equal.
        outer: for (int i = 0; i < group.length - 1; i++) {
          // get the code fragment of the method in the list
          // get the first code fragment
          CMMeasure cmMeasure_i = measureMap.get(Integer.parseInt(group[i]));
          List<String> codeFrag_i = readCodeFragment(cmMeasure_i.getPath(),
              cmMeasure_i.getStartLine(), cmMeasure_i.getEndLine());

          for (int j = i + 1; j < group.length; j++) {
            // get the second code fragment
            CMMeasure cmMeasure_j = measureMap.get(Integer.parseInt(group[j]));
            List<String> codeFrag_j = readCodeFragment(cmMeasure_j.getPath(),
                cmMeasure_j.getStartLine(), cmMeasure_j.getEndLine());

            if (!isTwoCodeFragEqual(codeFrag_i, codeFrag_j)) {
              // the code fragment is not exactly the same
              // thus type 2
              existNotEqualCodeFrag = true;
              break outer;
            }
          }
        }


        if (existNotEqualCodeFrag) {
          type2GroupList.add(group);
        } else {
          type1GroupList.add(group);
        }
      }
    }
    
    // 计算 groupPath 的父目录路径,三个文件都存储在该路径下
    String parentPath = new File(groupPath).getParentFile().getCanonicalPath();
    // 存储 type1,type2,type3的 method_group_result
    saveMethodGroupResult(parentPath + File.separator + "type1_method_group_result.csv", type1GroupList);
    saveMethodGroupResult(parentPath + File.separator + "type2_method_group_result.csv", type2GroupList);
    saveMethodGroupResult(parentPath + File.separator + "type3_method_group_result.csv", type3GroupList);
  }

  /**
   * <p>
   * Read {@code result/type123_method_group_result.csv} and return a result list of method
   * groups, each group is stored as a String[], whose element represents the
   * {@link com.galnotix.model.CMMeasure} id it stores.
   * </p>
   * 
   * @return a result list of method groups
   * @throws IOException
   */
  public static LinkedList<String[]> getMethodGroupResult() throws IOException {
    String path = "result/type123_method_group_result.csv";
    return getMethodGroupResult(path);
  }

  /**
   * <p>
   * Read path and return a result list of method groups, each group is stored as a String[], whose
   * element represents the {@link com.galnotix.model.CMMeasure} id it stores.<br>
   * To run this method, path need exist.
   * </p>
   * 
   * @param path the path of method group result file
   * @return a result list of method groups
   * @throws IOException
   */
  public static LinkedList<String[]> getMethodGroupResult(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      log.warn("getMethodGroupResult: " + path + " does not exist.");
      return null;
    }

    FileReader fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);

    LinkedList<String[]> groupList = new LinkedList<String[]>();

    // Each line becomes one group of measure ids as raw strings, untrimmed. The split drops
    // trailing empty fields, so "1,2," yields two ids.
    for (String temp = br.readLine(); temp != null; temp = br.readLine()) {
      groupList.add(temp.split(","));
    }
    br.close();

    return groupList;
  }

  /**
   * <p>
   * Get type1 method group detailed information map from
   * {@code result/type1_method_group_result.csv}.<br>
   * </p>
   * 
   * @return type1 method group detailed information map
   * @throws IOException 
   */
  public static HashMap<Integer, List<CMMeasure>> getType1MethodGroupDetails()
      throws IOException {
    return getAnyTypeMethodGroupDetails(CMConstants.TYPE1_CLONE_GROUP_FILENAME);
  }

  /**
   * <p>
   * Get type2 method group detailed information map from
   * {@code result/type2_method_group_result.csv}.<br>
   * </p>
   * 
   * @return type2 method group detailed information map
   * @throws IOException 
   */
  public static HashMap<Integer, List<CMMeasure>> getType2MethodGroupDetails()
      throws IOException {
    return getAnyTypeMethodGroupDetails(CMConstants.TYPE2_CLONE_GROUP_FILENAME);
  }

  /**
   * <p>
   * Get type3 method group detailed information map from
   * {@code result/type3_method_group_result.csv}.<br>
   * </p>
   * 
   * @return type3 method group detailed information map
   * @throws IOException 
   */
  public static HashMap<Integer, List<CMMeasure>> getType3MethodGroupDetails()
      throws IOException {
    return getAnyTypeMethodGroupDetails(CMConstants.TYPE3_CLONE_GROUP_FILENAME);
  }

  /**
   * <p>
   * Get type123 method group detailed information map from
   * {@code result/type123_method_group_result.csv}.<br>
   * </p>
   * 
   * @return type123 method group detailed information map
   * @throws IOException 
   */
  public static HashMap<Integer, List<CMMeasure>> getType123MethodGroupDetails()
      throws IOException {
    return getAnyTypeMethodGroupDetails("result/type123_method_group_result.csv");
  }

  /**
   * <p>
   * Get any type method group detailed information map from {@code groupPath}.
   * </p>
   * 
   * @param groupPath the path of method group result
   * @return method group detailed information map
   * @throws IOException
   */
  private static HashMap<Integer, List<CMMeasure>> getAnyTypeMethodGroupDetails(String groupPath)
      throws IOException {
    String measurePath = "result/MeasureIndex.csv";

    // Only MeasureIndex.csv is required up front, because the group file can be regenerated below.
    if (!new File(measurePath).exists()) {
      log.warn("getType1MethodGroupDetails: " + measurePath + " does not exist.");
      return null;
    }
    // if the method group result doesn't exist, then generate it
    if (!new File(groupPath).exists()) {
      // split type123 groups into type1, type2 and type3 group results
      splitType123MethodIntoEachType();
    }

    // save the type group result with details
    return getMethodGroupResultDetailedInfo(measurePath, groupPath);
  }

  /**
   * <p>
   * Save the {@code detailedMap} as {@code pathAndName}.
   * </p>
   * 
   * @param pathAndName the path and name to save
   * @param detailedMap the detailed method group map to save
   * @throws IOException
   */
  private static void saveMethodGroupDetails(String pathAndName,
      HashMap<Integer, List<CMMeasure>> detailedMap) throws IOException {
    FileWriter fw = new FileWriter(pathAndName);
    BufferedWriter bw = new BufferedWriter(fw);
    // write to file
    Object[] keyList = detailedMap.keySet().toArray();
    Arrays.sort(keyList);
    for (Object oKey : keyList) {
      for (CMMeasure cmMeasure : detailedMap.get(oKey)) {
        bw.write(cmMeasure.toString());
        bw.newLine();
      }
      bw.newLine();
    }
    bw.close();
    fw.close();
  }

  /**
   * <p>
   * Read method group result file {@code groupPath} and return a result map, whose key is group id,
   * and value is the corresponded measure with detailed information.<br>
   * We will store any type of the file as {type*}_method_group_result_detailed.csv.
   * </p>
   * 
   * @param measurePath the path of {@code MeasureIndex.csv}
   * @param groupPath the path of {@code xx_method_group_result.csv}
   * @return a detailed result map from method group result to method measures
   * @throws IOException
   */
  public static HashMap<Integer, List<CMMeasure>> getMethodGroupResultDetailedInfo(
      String measurePath, String groupPath) throws IOException {
    HashMap<Integer, CMMeasure> measureMap = getMeasureIndex(measurePath);
    LinkedList<String[]> groupList = getMethodGroupResult(groupPath);

    if (measureMap == null) {
      log.warn("getMethodGroupResultDetailedInfo: measureMap is null.");
      return null;
    }
    if (groupList == null) {
      log.warn("getMethodGroupResultDetailedInfo: groupList is null.");
      return null;
    }

    HashMap<Integer, List<CMMeasure>> detailedMap = new HashMap<Integer, List<CMMeasure>>();
    // Group ids here are 1-based line positions in the group file, not values read from it. The
    // third line becomes group 3, so the ids shift when lines are added or removed above.
    int groupId = 1;
    for (String[] groups : groupList) {
      List<CMMeasure> measureList = new LinkedList<CMMeasure>();
      for (String measureId : groups) {
        // An id missing from MeasureIndex.csv adds a null entry to the list, because HashMap.get
        // returns null for an absent key.
        measureList.add(measureMap.get(Integer.valueOf(measureId)));
      }
      detailedMap.put(groupId, measureList);
      groupId++;
    }
    
    // 计算 groupPath 的父目录路径,文件都存储在该路径下
    String parentPath = new File(groupPath).getParentFile().getCanonicalPath();
    // 根据输入的 groupPath 判断输出文件的保存名称
    String saveFileName;
    // Checking "type123" first matters: that path contains none of "type3" or "type2" and would
    // otherwise fall through to the type1 name. Matching is against the whole path, directory
    // names included, and any path that matches nothing is saved under the type1 name.
    if (groupPath.contains("type123")) {
      saveFileName = "type123_method_group_result_detailed.csv";
    } else if (groupPath.contains("type3")) {
      saveFileName = "type3_method_group_result_detailed.csv";
    } else if (groupPath.contains("type2")) {
      saveFileName = "type2_method_group_result_detailed.csv";
    } else {
      saveFileName = "type1_method_group_result_detailed.csv";
    }
    // path and name to save
    String pathAndName = parentPath + File.separator + saveFileName;
    
    // 如果该文件不存在,则进行文件的保存
    if (!new File(pathAndName).exists()) {
      // save the group detailed result
      saveMethodGroupDetails(pathAndName, detailedMap);
    }

    return detailedMap;
  }
}
