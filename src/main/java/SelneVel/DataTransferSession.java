/*
 * Moves one payload or stream over a dedicated socket connection. `start` either listens for or
 * opens the connection and launches a worker thread running `runSession`, which loops on the
 * integer state until it reaches 8 or the listener goes away. Sending happens on that worker, as
 * either one byte array from `sendData` or the whole input stream in buffer-sized chunks.
 * Receiving is callback-driven, with `onDataReceived` writing each chunk to the output stream.
 * Requests made before the connection is up are parked in states 4 and 6 and promoted by
 * `onConnected`; with ModeZ on, outgoing chunks are compressed and received chunks decompressed
 * through the shared codec.
 */
package SelneVel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class DataTransferSession extends BaseChannel {

	/**
	 * Receiver of every notification; `destroy` sets it to null, which silences later callbacks
	 * and ends the loop in `runSession`.
	 */
	private DataTransferListener listener;

	private InputStream input;
	private OutputStream output;
	
	/**
	 * One payload queued by `sendData`; in state 5 it is sent in preference to the input stream.
	 */
	private byte[] data;
	
	// 0 idle, 1 started, 2 accepted, 3 connected, 4 send pending, 5 sending,
	// 6 receive pending, 7 receiving, 8 closed
	private int state;
	private Thread thread;
	
	/**
	 * Decides in `start` whether this side listens or connects.
	 */
	private boolean initiator;
	private boolean modeZEnabled;
	/**
	 * Kept on a 0 to 9 scale; the codec receives it mapped onto 0 to 6.
	 */
	private int     modeZLevel;

	private long bytesTransferred;
	/**
	 * `runSession` seeds `bytesTransferred` with it, so reported progress starts from this value;
	 * it is reset to 0 when the worker exits.
	 */
	private long offset;
	/**
	 * Shared by the send and receive paths; a non-zero value in the finally block of
	 * `onDataReceived` closes the output and ends the session.
	 */
	private int  errorCode;
	private String errorMessage;
	
	private ModeZCodec modeZCodec;
    
    public DataTransferSession(DataTransferListener listener, Object context) {
    	super(context);
    	
        this.listener   = listener;
        this.data       = null;
        this.offset     = 0;
        this.input      = null;
        this.output     = null;
        this.modeZCodec = null;
        this.modeZLevel = 7;
        this.modeZEnabled = false;
        this.initiator  = true;
        this.state      = 0;
        this.bytesTransferred = 0;
        this.thread     = null;
        this.errorMessage = "";

        // No delimiter and a 64 KB buffer, which `runSession` also uses as its read chunk size.
        setClientTransfer(false);
        setDelimiter(emptyBytes);
        setBufferSize(65536);
    }
    
    public void setModeZEnabled(boolean enable) {
    	modeZEnabled = enable;
    	if (enable) {
    		// start ModeZ
    		modeZCodec = new ModeZCodec();
    		// Maps the 0 to 9 level onto the codec's range: the default 7 gives 7/9*6, about 4.67,
    		// truncated to 4, while 9 gives 6.
    		modeZCodec.setLevel((int)((double)modeZLevel / 9 * 6));

    		setClientTransfer(false);
    		setDelimiter(emptyBytes);
    		
    	} else if (modeZCodec != null) {
    		// Disabling releases the codec so later sends and receives are not compressed.
    		modeZCodec.end();
    		modeZCodec = null;
    	}
    }
    
    public int getModeZLevel() {
    	return modeZLevel;
    }
    
    public void setModeZLevel(int level) {
    	modeZLevel = level;
    	if (modeZCodec != null) {
    		modeZCodec.setLevel((int)((double)modeZLevel / 9 * 6));
    	}
    }
    
    public long getOffset() {
    	return offset;
    }
    
    public void setOffset(long offset) {
    	this.offset = offset;
    }
    
    public void start(boolean takeInitiative) {
        initiator = takeInitiative;
        // State 1 is set before the thread starts, so `onAccepted` can move it to 2.
        state = 1;
    	
        try {
        	thread = ThreadUtil.newThread(new Runnable() {
        		@Override
        		public void run() {
        			runSession();
        		}
        	});
        	
        	thread.setDaemon(daemonThreads);
        	
            // As initiator this side waits for the peer to connect in; otherwise it dials out.
            if (initiator) {
                // Prepare a listening socket for passive incoming connection
            	setReceiving(false);
        		setListening(true);
            }
            else {
                // Prepare for initiating connection
                setReceiving(false);
                connect(true, false);
            }
                        
            thread.start();
        }
    	catch (ChannelException e) {
    		// A failed setup leaves no thread reference behind before the exception propagates.
    		thread = null;
    		throw e;
    	}
    }

    @Override
    public void sendData(byte[] data) {
        this.data = data;
        // If the connection is not up yet the send is parked in state 4, which `onConnected`
        // promotes to 5; the worker then transmits the data.
        state = state != 3 ? 4 : 5;
    }
    
    public void finishReceiving() {
    	// The same parking scheme for receiving: state 6 waits for `onConnected`, state 7 starts
    	// receiving at once.
    	state = state != 3 ? 6 : 7;
    	
    	if (state == 7) {
    		startReceiving();
    	}
    }
    
    public void destroy() {
        // The null check makes the body run once: it clears `listener`, so repeat calls from
        // `runSession` and the callbacks do nothing.
        if (listener != null) { 
        	logDebug("Destroying the DI immediately. Closing input and output stream.");
        	
            if (isListening()) {
            	setListening(false); // stop listening
            	logDebug("Destroying the DI immediately. Stop listening for DI.");            	
            }
            
            listener = null;
            state = 8;
            
            // close connection
            closeConnection(false);
            
            // close input stream
            if (input != null) {
	            try {
	                // Close failures are ignored and the field is cleared either way.
	                input.close();
	            }
	            catch (Exception e) {
	            }
	            finally { 
	            	input = null; 
	            }
            }
            
            // close output stream
            if (output != null) {
                try {
        			output.close();
                }
                catch (Exception e) {
                }
                finally {
                	output = null;
                }
            }
        }
    }
    
    public boolean isIdle() {
        return (state == 0);
    }
    public boolean isConnected() {
        // Accepted (2) also counts as connected.
        return (state == 3 || state == 2);
    }  
    public boolean isSending() {
    	return (state == 5);
    }
    
    public void setInputStream(InputStream input) {
        this.input = input;
    }

    public void setOutputStream(OutputStream output) {
        this.output = output;
    }

    @Override
    public void onTransferEnd(ChannelException e) {
        super.onTransferEnd(e);
 
        if (e == null) {
        	// Only a transfer that ends without an exception wakes waiters on `lock` and raises
        	// signal 1.
        	synchronized(lock) {
        		ChannelUtil.notifyWaiters(lock);            
	            ChannelUtil.setSignal(lock, 1);
        	}
        }
    }
    
    @Override
    public void onException(Exception e) {
        if (e != null) {
            if (listener != null) {
                listener.onException(e);
            }
        }
    }
    
    @Override
    protected boolean isStopped() {
        return !isActive();
    }

    @Override
    protected boolean registerSocket(Socket socket) {
        logDebug("Begin registerSocket");
    	String addr = ChannelUtil.getRemoteAddress(socket);
    	
        // When the peer appears at the listener's external address, that differs from the local
        // one, and local addressing is enabled, the local address is recorded as the remote host
        // instead.
        if (addr.equals(listener.getExternalAddress()) && !addr.equals(listener.getLocalAddress()) && listener.useLocalAddress()) {
        	setRemoteHost(listener.getLocalAddress());
        } else {
        	setRemoteHost(addr);
        }
        
        setRemotePort(ChannelUtil.getRemotePort(socket));
        setSecure(false);
        
        attachSocket(socket);
        
        connect(true, false);
        
        logDebug("End registerSocket");
        return true;
    }

    @Override
    protected void onAccepted(Object obj) {
        // Only a session in state 1 moves to accepted; later states are left alone.
        if (state == 1) state = 2;
    }

    @Override
    public void onConnected(int code, String errMsg) {
        if (code == 0) {
        	/*
        	 * If there's already a file to be received, then go straight to 
        	 * receiving it
        	 */
        	if (state == 6) {
	            state = 7;
	        }
	        else if (state == 4) {
	        	state = 5;
	        }
	        else {
	        	// With nothing pending the session sits connected until `sendData` or
	        	// `finishReceiving` is called.
	        	state = 3;
	        }
	        
	        logVerbose("DI connected.");
	        
        	if (state == 7) {
        		startReceiving();
        	}

	        // Wakes any thread waiting on `lock` for the connection.
	        synchronized(lock) {
	        	ChannelUtil.notifyWaiters(lock);
	        }
        }
        else {
        	logVerbose("DI failed to connect. " + errMsg);
            // A failed connect goes straight to closed, which ends the loop in `runSession`.
            state = 8;
        }
    }

    @Override
    public void onDisconnected(int code, String errMsg) {
    	if (modeZCodec != null) {
    		modeZCodec.end();
    		modeZCodec = null;
    	}
    	
    	// A disconnect while receiving ends the file: the output is closed and completion is
    	// reported before `destroy` clears the listener, so the notification still arrives.
    	if (state == 7) {
            try {
            	if (output != null) output.close();
            }
            catch (IOException e) {
                onError(305, "Filed to close receiving file stream.");
            }
            
            output = null;
            notifyComplete(0, errorCode, errorMessage);
        }

        state = 8;
        logVerbose("DI disconnected.");

        destroy();

        synchronized(lock) {
        	ChannelUtil.notifyWaiters(lock);
        }
    }

    @Override
    public void onDataReceived(byte[] data, boolean endOfMessage) {
        if (state == 7) {
        	// decompress data
        	if (modeZCodec != null) {
        		// Decompresses before counting, so `bytesTransferred` and the listener see the
        		// unpacked size.
        		data = modeZCodec.decompress(data, 0, data.length);
        	}
        	
        	// track total bytes transferred
        	bytesTransferred += data.length;

            try {
                output.write(data, 0, data.length);
                
                notifyData(0, bytesTransferred, data);
            }
            catch (IOException ioe) {
            	String errMsg = "Can't write to LocalFile: " + ChannelException.describe(ioe);

            	errorCode = 206;
            	errorMessage = "Error on receiving data: " + errMsg;
            	
            	onError(errorCode, errorMessage);
            }
            finally {
            	// Any recorded error ends the transfer: the output is closed, completion is
            	// reported with the error, then the session is destroyed.
            	if (errorCode != 0) {
                	try {
                        output.close();
                	}
                	catch (IOException e) {
                		// could not close the stream
                		onError(305, "Filed to close receiving file stream.");
                	}

                	output = null;
            	
                	notifyComplete(0, errorCode, errorMessage);
                	
                	destroy();
            	}
            }
        }
    }

    @Override
    public void onError(int code, String description) {
        if (listener != null) {
            listener.onSessionError(this, code, description);
        }
    }
    
    @Override
    public void onBytesSent(int bytesSent) {
    	super.onBytesSent(bytesSent);
    	
        if (listener != null) {
            listener.onBytesSent(this, bytesSent);
        }
    }

    @Override
    public void onInfo(String info) {
        if (listener != null) {
        	listener.onInfo(this, info);
        }
    }

    @Override
    public void log(int level, String textOut, String textIn) {
        if (listener != null) {
            listener.onLog(this, level, textOut, textIn);
        }
    }

    public void notifyStage(int stage) {
        if (listener != null) { 
            listener.onStage(stage);
        }
    }
    
    public void notifyData(int operation, long bytesTransferred, byte[] data) {
        if (listener != null) { 
            listener.onData(operation, bytesTransferred, data);
        }
    }
    
    public void notifyComplete(int operation, int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onComplete(operation, errorCode, errorMessage);
        }
    }
    
    private void logVerbose(String logMsg) {
    	// Verbose messages go out at log level 2 and debug messages at 3.
    	log(2, logMsg, "Verb");
    }
    
    private void logDebug(String logMsg) {
    	log(3, logMsg, "Debug");
    }
    
    private void startReceiving() {
    	logVerbose("DI starting to receive data.");
    	
    	if (modeZCodec != null) {
    		logDebug("DI ModeZ enabled for receiving file. ModeZLevel = " + getModeZLevel());
    	}
    	
		// Stage 0 marks receiving, as stage 1 marks sending in `runSession`.
		notifyStage(0);
        setReceiving(true);	
    }
    
    private void runSession() {
    	// The entire worker loop runs while holding `lock`.
    	synchronized(lock) {
    		byte[] buf = null;
    		int r = 0;
    		
	        logDebug("DI starting connection...");

	        // A positive offset seeds the byte count, so with offset 1000 the first 4096-byte
	        // chunk sent reports 5096.
	        if (offset > 0) {
	        	bytesTransferred = offset;
	        }
	        
	    	do {
		    	switch(state) {
		    	case 5:
		    		
		    		// A queued byte array is sent in one call, compressed if ModeZ is on, and the
		    		// session is destroyed afterwards whether or not sending failed.
		    		if (data != null) { 
		                try {
		                	logVerbose("DI starting to send data. data is " + data.length + " bytes");
		                	logDebug("DI send data:\r\n" + ByteUtil.toDisplayString(data));
		                	
		                	if (modeZCodec != null) {
		                		logDebug("DI ModeZ enabled for sending data. ModeZLevel = " + getModeZLevel());
		                		
		                		byte[] compressedData = modeZCodec.compress(data, 0, data.length);
		                		
		                		send(compressedData, 0, compressedData.length, 3);
		                	}
		                	else {
		                		send(data, 0, data.length, 3);
		                	}
		                	
		                	logDebug("DI finished sending data.");
		                }
		                catch(Exception e) {
		                	errorCode = 204;
		                	errorMessage = "Error on sending data: " + ChannelException.describe(e);

		                	onError(errorCode, errorMessage);
		                } finally {
		                	data = null;
		                	
		                	destroy();
		                }
		    		} else if (input != null) {
		    				// sending file
		    				errorCode = 0;
		    				errorMessage = "";
		    				
		    				try {
		    					// A buffer size of 0 falls back to 64 KB chunks.
		    					buf = new byte[(getBufferSize() == 0 ? 65536 : getBufferSize())];
		    					notifyStage(1);
		    					logVerbose("DI starting to send file.");
		    					if (modeZCodec != null) {
		    						logDebug("DI ModeZ enabled for sending file. ModeZLevel = " + getModeZLevel());
		    					}

		    					while (input != null) {
		    						r = input.read(buf, 0, buf.length);
		    						// A read of 0 or -1 ends the loop, as does the channel
		    						// becoming inactive.
		    						if (r <= 0) {
		    							break;
		    						}
		    						
		    						if (!isActive()) {
		    							break;
		    						}

		    						if (modeZCodec != null) {
		    							byte[] packed = modeZCodec.compress(buf, 0, r);
		    							send(packed, 0, packed.length, 3);
		    						} else {
		    							send(buf, 0, r, 3);
		    						}
		    						// The count grows by raw bytes read, not by the compressed
		    						// size sent.
		    						bytesTransferred += r;
		    						notifyData(1, bytesTransferred, emptyBytes);
		    					}

		    				} catch (ChannelException e) {
		    					// Keeps an error already recorded rather than the channel
		    					// exception's.
		    					if (errorCode == 0) {
			    					errorCode = e.getCode();
			    					errorMessage = e.getMessage();
		    					}
		    				} catch (IOException ex) {
		    					errorCode = 303;
		    					errorMessage = "Could not read LocalFile: " + ChannelException.describe(ex);
		    				} catch (Exception ex) {
		    					errorCode = 204;
		    					errorMessage = "Could not read LocalFile: " + ChannelException.describe(ex);
		    				} finally {
		    					// Cleanup runs on every outcome: report any error, close the
		    					// stream, report completion for operation 1, then destroy.
		    					if (errorCode != 0) {
		    						onError(errorCode, errorMessage);
		    					}

		    					logVerbose("DI finished sending file." + (errorCode == 0 ? "" : "Error: " + errorMessage));

		    					try {
			    					if (input != null) {
			    						input.close();
			    					}
		    					} catch (IOException e) {
		    						// could not close the stream
		    						onError(305, "Failed to close sending file stream.");
		    					}

		    					input = null;

		    					notifyComplete(1, errorCode, errorMessage);

		    					destroy();

		    				}
		    		} else {
		                // yield to other threads so prevent 100% CPU usage
		                yieldThread();
		    		} 
		    		break;
		    	// While receiving, the worker only yields until a callback moves the state on; the
		    	// data itself arrives through `onDataReceived`.
		    	case 7:
		    		// do nothing
		    		while (state == 7) yieldThread(); 
		    		break;
		    	case 8:
		    		// exit thread
		    		break;
		    	// The idle, started, accepted, connected and pending states yield until the state
		    	// changes.
		    	default:
		            // yield to other threads so prevent 100% CPU usage
		            yieldThread();
		    		break;
		        }
		    } while (state != 8 && listener != null && listener.isActive());
	    	
	        // Leaving the loop without reaching closed means the listener was cleared or became
	        // inactive, which is recorded as error 211.
	        if (state != 8) {
	                errorCode = 211;
	                errorMessage = "PI disconnected";
	        }
	        
	        logVerbose("DI exit.");

	        destroy();

			// The state returns to 0, so `isIdle` reports true again.
			thread = null;
			state = 0;
			offset = 0;
    	}    	
    }
}
