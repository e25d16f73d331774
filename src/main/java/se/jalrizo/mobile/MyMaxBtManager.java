package se.jalrizo.mobile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * @brief Manages the ID MyMax via Bluetooth device
 */
public class MyMaxBtManager {
	public static final int SPP_BUFFER_SIZE=100;

    private String CnnString;
    private StreamConnectionNotifier CnnNotifier;
    private StreamConnection Cnn;
    private InputStream InputData=null;
    private OutputStream OutData=null;
    /**
     * Close all inputs outputs streams and connections
     */
    public void CloseConnection(){
        try{if(InputData!=null)InputData.close();}catch(IOException ex){ex.printStackTrace();}
        try{if(OutData!=null)OutData.close();}catch(IOException ex){ex.printStackTrace();}
        try{if(Cnn!=null)Cnn.close();}catch(IOException ex){ex.printStackTrace();}
        try{if(CnnNotifier!=null)CnnNotifier.close();}catch(IOException ex){ex.printStackTrace();}
    }
    /**
     * @brief Close the Input Stream
     */
    public void CloseIN() throws java.io.IOException{
        InputData.close();
    }
    /**
     * @brief Close the Output Stream
     */
    public void CloseOUT() throws java.io.IOException{
        OutData.close();
    }
    /**
     * @brief receive an array of byte buff from the input stream
     * @param buf the output used to store datas
     */
    public int ReceiveData(byte[] buf) throws java.io.IOException{
        return InputData.read(buf);
    }
    /**
     * @brief receive a filled array of byte buff from the input stream
     * @param buf the output used to store datas
     * @param _size the array size
     * @return the size that is actually received within the buffer
     */
    public int ReceiveData(byte[] buf,int _size) throws java.io.IOException{
        int _len=0;
        for(int i=0;i<_size;i++){
            int data=InputData.read();
            if(data==-1)break;
            _len++;
            buf[i]=(byte)data;
        }
        return _len;
    }
    /**
     * @brief receive a filled array of int buff from the input stream
     * @param buf the output used to store datas
     * @param _size the array size
     * @return the size that is actually received within the buffer
     */
    public int ReceiveData(int[] buf,int _size) throws java.io.IOException{
        int _len=0;
        for(int i=0;i<_size;i++){
            buf[i]=InputData.read();
            if(buf[i]==-1)break;
            _len++;
        }
        return _len;
    }

    /**
     * @brief receive a data from the stream and store it into a user buffer
     * @param b the data array to fill
     * @param off the offset in the array to start storing data
     * @param len the length in the array to use
     * @return the len of actually received data
     */
    public int Receive(byte[] b, int off, int len){
       
    	try {
    		return InputData.read(b, off, len);
    	} catch (IOException ex) {
    		ex.printStackTrace();
    	}
    	return -1;
    }
    
    /**
     * @brief receive a data from the stream into a buffer
     * @return the char received, -1 at the end of the stream or on an error
     */
    public int Receive(){
       
    	try {
    		return InputData.read();
    	} catch (IOException ex) {
    		ex.printStackTrace();
    	}
    	return -1;
    }
    /**
     * @brief receive a char flag
     * @return the char receive
     */
    public int ReceiveData() throws java.io.IOException{
        return InputData.read();
    }
    /**
     * Get the output stream object
     */
    public OutputStream getOutputStream() {
    	return OutData;
    }
    /**
     * Get the input stream object
     */
    public InputStream getInputStream() {
    	return InputData;
    }

    /**
     * Get the stream connection object
     */
    public StreamConnection getStreamConnection() {
    	return Cnn;
    }
    
    /**
     * @brief SendData a buffer to the output stream
     * @param buf the output stream to store the data to send
     */
    public void SendData(byte[] buf)throws java.io.IOException{
        OutData.write(buf);
        OutData.flush();
    }

    /**
     * @brief SendData a buffer to the output stream
     * @param buf the output stream to store the data to send
     */
    public void SendData(int[] buf)throws java.io.IOException{
        for(int i=0;i<buf.length;i++)OutData.write(buf[i]);
        OutData.flush();
    }

    /**
     * @brief write a byte buff to the output stream
     * @param buf the value to store in the output stream
     */
    public void SendData(byte buf)throws java.io.IOException{
        OutData.write(buf);
        OutData.flush();
    }

    /**
     * @brief write a byte buff to the output stream
     * @param buf the value to store in the output stream
     */
    public void SendData(int buf)throws java.io.IOException{
        OutData.write(buf);
        OutData.flush();
    }
    
    /**
     * @brief Create a bluetooth server
     * @param Str the connection string that specify the bluetooth server
     */
	public void CreateServer(String Str) throws java.io.IOException{
	    CnnString=Str;
	    CnnNotifier=(StreamConnectionNotifier)Connector.open(CnnString);
	    
		//Discoverable
		LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
	}

	
	
    /**
     * @brief Wait for the bluetooth connection to accept
     */
    public void WaitForConnection()throws java.io.IOException{
    	Cnn=CnnNotifier.acceptAndOpen();
        InputData=Cnn.openInputStream();
        OutData=Cnn.openOutputStream();
    }
    /**
     * @brief Start the bluetooth serveur
     */
    public void StartServer()throws java.io.IOException{
        WaitForConnection();
    }

    
	/**
	 * @brief Get the LocalDevice (client)
	 */
	public LocalDevice getDevice() throws BluetoothStateException{
    	return LocalDevice.getLocalDevice();
    }

    /**
     * @brief Start the client bluetooth
     */
	public void CreateClient(String Str) throws java.io.IOException{
        CnnString=Str;
        Cnn=(StreamConnection)Connector.open(CnnString);
        InputData=Cnn.openInputStream();
        OutData=Cnn.openOutputStream();
    }

    /**
     * @brief Return the server connection string
     * @return the connection string of the local device
     */
    public String getConnectionSTring() throws BluetoothStateException{
        LocalDevice device = getDevice();
        ServiceRecord record = device.getRecord(CnnNotifier);
        return record.getConnectionURL(0,false);
    }

    /**
     * @brief Create a bluetooth server or client stream
     * @param CnnString the connection string to open
     * @param Mode 0 for bluetooth serveur, 1 for client
     */
    public void CreateStream(String CnnString, int Mode) throws java.io.IOException{
        switch(Mode){
            case 0:
                CreateServer(CnnString);
                System.out.println("The connection String is "+getConnectionSTring());
                WaitForConnection();
                break;
            case 1:
                CreateClient(CnnString);
                break;
            default:
            	CreateServer(CnnString);
                System.out.println("The connection String is "+getConnectionSTring());
                WaitForConnection();
                break;
        }
    }
    public void close(){try{while(InputData.available()>0&&ReceiveData()!=-1);
    	}catch(IOException ex){}CloseConnection();}

	public int ReceiveData(byte[] b, int off, int len) {
		try {
    		return InputData.read(b, off, len);
    	} catch (IOException ex) {
    		ex.printStackTrace();
    	}
    	return -1;
	}
    
}
