/*
 * Client-side wrapper that forwards each MusicAidlInterface call to a remote target while hiding
 * that target's absence and transport failures. With no target, commands do nothing, isPlaying
 * returns false and getCurrentUrl returns null. A RemoteException is printed and produces those
 * same defaults. Because it is itself a stub, it can stand wherever the interface is expected
 * while setRemote swaps the target underneath.
 */
package com.yy.bimodule.music.service;

import android.os.RemoteException;

import com.yy.bimodule.music.MusicAidlInterface;

/**
 * 播放器代理类 做简单的处理
 *
 */

public class MusicPlayerProxy extends MusicAidlInterface.MusicAidlStub {

    private MusicAidlInterface remote;

    public MusicPlayerProxy(MusicAidlInterface remote){
        this.remote = remote;
    }

    /**
     * Null is accepted and makes every call return its default result.
     */
    public void setRemote(MusicAidlInterface remote){
        this.remote = remote;
    }

    @Override
    public void play(String uri){
        if (remote == null) {
            return;
        }
        try {
            remote.play(uri);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause(){
        if (remote == null) {
            return;
        }
        try {
            remote.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume(){
        if (remote == null) {
            return;
        }
        try {
            remote.resume();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop(){
        if (remote == null) {
            return;
        }
        try {
            remote.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying(){
        if (remote == null) {
            return false;
        }
        try {
            return remote.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so a failed call reads as not playing.
        return false;
    }

    @Override
    public String getCurrentUrl(){
        if (remote == null) {
            return null;
        }
        try {
            return remote.getCurrentUrl();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void enqueue(String uri){
        if (remote == null) {
            return;
        }
        try {
            remote.enqueue(uri);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
