package com.company.utils;

import com.company.model.State;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the State in result/state between runs.
 */
public class StateUtil {

    private static final Logger log = LoggerFactory.getLogger(StateUtil.class);
    private static final String PATH = "result/state";

    /**
     * Returns the saved State, or an empty one when there is none or it cannot be read.
     */
    public static State load() {
        if (!new File(PATH).exists()) {
            return new State();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(PATH))) {
            return (State) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            log.warn("cannot read {}: {}", PATH, e.toString());
            return new State();
        }
    }

    public static void save(State state) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PATH))) {
            out.writeObject(state);
        }
    }
}
