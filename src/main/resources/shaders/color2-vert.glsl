#version 150
// Color2: position scaled in x and y by uni_Scale, vertex colour passed on.
in vec3 in_Position;
in vec3 in_Color;
uniform float uni_Scale;
out vec3 v_Color;
void main() {
    v_Color = in_Color;
    gl_Position = vec4(in_Position.xy * uni_Scale, in_Position.z, 1.0);
}
